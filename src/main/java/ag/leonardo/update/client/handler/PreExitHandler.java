package ag.leonardo.update.client.handler;

/**
 * This interface should be used to perform any necessary cleanup or tasks
 * before the application terminates.
 */
public interface PreExitHandler {
    /**
     * This method is called by the install handler just before the application
     * exits. Implementations can use this method to perform final actions
     * such as closing resources, saving data, or cleaning up.
     */
    void preExit();
}
