// Stand-in for the shop's backend: one path's handler (see BackendServer).
package cn.melvirio.amusehouse.server;

public interface Route {
    Object handle(Req req) throws Fail;
}
