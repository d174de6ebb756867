/*
 * Callbacks for a network request's result text or failure, keyed by request code.
 */
package in.ixdatix.NestAcademy.networkapi;

public interface NetworkTaskCompleteListener {

    public void onNetworkTaskCompleted(int requestCode, String response);

    public void onNetworkError(int requestCode);
}
