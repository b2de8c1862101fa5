// Plain stand-in for Forge 47 on Minecraft 1.20.1 (not Forge): only what the yrka mod and the example host call.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
