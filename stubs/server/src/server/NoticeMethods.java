/*
 * The replacement server's methods for notice boards.
 */
package server;

class NoticeMethods {
    static void register(CollegeServer server) {
    }
}
