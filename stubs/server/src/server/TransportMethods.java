/*
 * The replacement server's methods for transport, timetables and the academic calendar.
 */
package server;

class TransportMethods {
    static void register(CollegeServer server) {
    }
}
