/*
 * The replacement server's methods for fees, receipts.
 */
package server;

class FeeMethods {
    static void register(CollegeServer server) {
    }
}
