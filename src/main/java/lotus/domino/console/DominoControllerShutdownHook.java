/*
 * Runs the given controller's cleanup on its own thread when started, as a shutdown hook does.
 */
package lotus.domino.console;

class DominoControllerShutdownHook extends Thread {
    private final DominoController controller;

    DominoControllerShutdownHook(DominoController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.cleanup();
    }
}
