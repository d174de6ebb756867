/*
 * The replacement server's methods for students, courses and batches, staff, my faculty and birthdays.
 */
package server;

class PeopleMethods {
    static void register(CollegeServer server) {
    }
}
