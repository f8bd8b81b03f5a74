/*
 * Waits 200 milliseconds on the thread that runs it, then builds a RewardDialog from the task's
 * game state, amount and type and shows it on the task's screen stage.
 */
package app.game;

class DelayedRunnable implements Runnable {
    final TransitionTask task;

    DelayedRunnable(TransitionTask transition) {
        task = transition;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(200L);
        } catch (Exception ignored) {

        }
        RewardDialog dialog = new RewardDialog(
                task.game.gameState, task.amount, task.type);

        dialog.show(task.screen.getStage());
    }
}
