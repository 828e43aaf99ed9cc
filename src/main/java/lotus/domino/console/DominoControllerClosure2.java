package lotus.domino.console;

/**
 * Thread wrapper whose run only calls controller.cleanup().
 */
class DominoControllerClosure2 extends Thread {
    private final DominoController controller;

    DominoControllerClosure2(DominoController controller) {
        this.controller = controller;
    }

    public void run() {
        controller.cleanup();
    }
}
