/*
 * The replacement server's methods for Study Tube and videos.
 */
package server;

class StudyMethods {
    static void register(CollegeServer server) {
    }
}
