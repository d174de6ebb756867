/*
 * The replacement server's methods for feedback conversations.
 */
package server;

class FeedbackMethods {
    static void register(CollegeServer server) {
    }
}
