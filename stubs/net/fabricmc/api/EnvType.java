// Stand-in for Fabric Loader's EnvType: the side (client or server) a class belongs to.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
