/*
 * Carries the game, coin amount, reward type and target screen. grantReward posts it to the render
 * thread, and run starts a thread with a DelayedRunnable that later shows the reward dialog.
 */
package app.game;

class TransitionTask implements Runnable {
    final BaseScreen screen;
    final int amount;
    final MainGame game;
    final int type;

    @Override
    public void run() {
        new Thread(new DelayedRunnable(this)).start();
    }

    TransitionTask(MainGame context, int amount, int type, BaseScreen screen) {
        this.game = context;
        this.amount = amount;
        this.type = type;
        this.screen = screen;
    }
}
