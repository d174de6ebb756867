/*
 * The replacement server's methods for start: version, privacy policy, logins, dashboards, profiles and notifications.
 */
package server;

class StartMethods {
    static void register(CollegeServer server) {
    }
}
