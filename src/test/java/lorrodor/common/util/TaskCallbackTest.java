/*
 * Runs the LoadCallback contract against both AbstractTask and ProgressTask. Start and stop notify
 * listeners once, and stop then drops them. Cancel requests take effect only after
 * setCancellable(true), and they end the task with a null result. Progress, maximum, step and
 * message are read back as set. The last test holds the Swing event thread behind a latch. It
 * shows that UiDispatcher applies the cancel flags to its target at once and hands everything else
 * to the event thread. There the calls run in order once the thread is released, or at once when
 * the caller is already on it.
 */
package lorrodor.common.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.swing.SwingUtilities;

import org.junit.Test;

import lorrodor.common.ui.ProgressTask;

public class TaskCallbackTest {

  /** Records "start" and "finish:<result>" as the listener sees them, and whether on the event thread. */
  static TaskListener recorder(final List<String> events) {
    // "start:null" means the task passed a context whose result is still unset.
    return new TaskListener() {
      public void onStart(TaskContext context) {
        events.add("start:" + (context != null ? context.getResult() : "no context"));
      }
      public void onFinish(TaskContext context) {
        // The "@edt" suffix lets the dispatcher test tell whether finish ran on the event thread.
        events.add("finish:" + context.getResult() + (SwingUtilities.isEventDispatchThread() ? "@edt" : ""));
      }
    };
  }

  @Test
  public void taskTellsListenersOfStartAndStop() {
    for (LoadCallback task : new LoadCallback[] {new AbstractTask(), new ProgressTask()}) {
      List<String> events = new ArrayList<String>();
      task.addListener(recorder(events));
      task.start();
      assertTrue(task.isRunning());
      task.stop("done");
      assertFalse(task.isRunning());
      // The second start records nothing, so the list holds one start and one finish.
      task.start(); // listeners were cleared by stop
      assertEquals(List.of("start:null", "finish:done"), events);
    }
  }

  @Test
  public void cancelEndsWithoutResultAndOnlyCancellableTasksHonourRequests() {
    for (LoadCallback task : new LoadCallback[] {new AbstractTask(), new ProgressTask()}) {
      List<String> events = new ArrayList<String>();
      task.addListener(recorder(events));
      task.start();
      // Not yet cancellable, so the request is ignored: the task keeps running and no finish is
      // recorded.
      task.requestCancel();
      assertTrue(task.isRunning());
      assertFalse(task.isCancelled());
      task.setCancellable(true);
      // Once cancellable, the same request ends the task, and the listener sees a null result.
      task.requestCancel();
      assertFalse(task.isRunning());
      assertTrue(task.isCancelled());
      assertEquals(List.of("start:null", "finish:null"), events);
    }
  }

  @Test
  public void taskKeepsProgress() {
    for (LoadCallback task : new LoadCallback[] {new AbstractTask(), new ProgressTask()}) {
      // Progress is set before the maximum, and both read back unchanged; step 2 plus one
      // increment reads 3.
      task.setProgress(4);
      task.setMaxProgress(8);
      task.setStep(2);
      task.incrementStep();
      task.setMessage("m");
      assertEquals(4, task.getProgress());
      assertEquals(8, task.getMaxProgress());
      assertEquals(3, task.getStep());
      // The message is read through each concrete class.
      assertEquals("m", task instanceof AbstractTask
          ? ((AbstractTask) task).getMessage() : ((ProgressTask) task).getMessage());
    }
  }

  @Test
  public void dispatcherHandsUpdatesToTheEventThread() throws Exception {
    AbstractTask target = new AbstractTask();
    UiDispatcher dispatcher = new UiDispatcher(target);
    List<String> events = new ArrayList<String>();
    final CountDownLatch hold = new CountDownLatch(1);
    // Queued first, this blocks the event thread until the latch opens, so whatever the dispatcher
    // hands to that thread waits behind it.
    SwingUtilities.invokeLater(() -> {
      try { hold.await(); } catch (InterruptedException e) { }
    });
    try {
      // With the event thread held, only the direct calls reach the target.
      dispatcher.addListener(recorder(events));
      dispatcher.setCancellable(true);
      dispatcher.setCancelled(true);
      dispatcher.start();
      dispatcher.setProgress(4);
      dispatcher.setMaxProgress(8);
      dispatcher.setStep(2);
      dispatcher.incrementStep();
      dispatcher.setBusy(true);
      dispatcher.setMessage("m");
      dispatcher.stop("r");
      // Only the cancel flags reached the target at once. Every other value is still the
      // AbstractTask default (progress 0, max 100, step 0, not busy, empty message).
      assertTrue(target.isCancellable() && target.isCancelled());
      assertTrue(events.isEmpty());
      assertEquals(0, target.getProgress());
      assertEquals(100, target.getMaxProgress());
      assertEquals(0, target.getStep());
      assertFalse(target.isBusy());
      assertEquals("", target.getMessage());
    } finally {
      hold.countDown(); // never leave the event thread held for other tests
    }
    // An empty invokeAndWait returns only after every event queued before it, so all the
    // dispatcher's queued updates have run by here.
    SwingUtilities.invokeAndWait(() -> { });
    // Start and then finish on the event thread shows the queued calls ran there in the order they
    // were made.
    assertEquals(List.of("start:null", "finish:r@edt"), events);
    assertEquals(4, target.getProgress());
    assertEquals(8, target.getMaxProgress());
    assertEquals(3, target.getStep());
    assertTrue(target.isBusy());
    assertEquals("m", target.getMessage());
    // On the event thread the calls go through at once.
    final Object[] seen = new Object[2];
    // Called from the event thread, the dispatcher applies changes at once, so the target already
    // reads 9 and "now" inside the same task.
    SwingUtilities.invokeAndWait(() -> {
      dispatcher.setProgress(9);
      dispatcher.setMessage("now");
      seen[0] = target.getProgress();
      seen[1] = target.getMessage();
    });
    assertArrayEquals(new Object[] {9, "now"}, seen);
  }
}
