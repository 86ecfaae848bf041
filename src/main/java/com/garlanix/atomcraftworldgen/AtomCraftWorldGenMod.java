/*
 * Declares the mod entry point, supplying the mod id string the event subscribers register under
 * and one shared logger.
 */
package com.garlanix.atomcraftworldgen;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(AtomCraftWorldGenMod.MOD_ID)
public class AtomCraftWorldGenMod {

    public static final String MOD_ID = "atomcraftworldgen";

    public static final Logger LOGGER = LogUtils.getLogger();

}
