package com.zenbevio.gu;

final class ExitHelper$1 implements Runnable {
    ExitHelper$1() {
    }

    @Override
    public void run() {
        // Ends the whole process with status 0, without finishing activities first.
        System.exit(0);
    }
}
