/*
 * The replacement server's methods for wall posts.
 */
package server;

class WallMethods {
    static void register(CollegeServer server) {
    }
}
