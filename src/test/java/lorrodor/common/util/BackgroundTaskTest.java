/*
 * Checks that BackgroundTask runs compute on a thread other than the caller's, that get waits for
 * the result, and that cancel interrupts a running computation, calls onCancel and leaves get
 * returning null. Each test has a 10-second timeout so that a hang fails instead of blocking.
 */
package lorrodor.common.util;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BackgroundTaskTest {

  @Test(timeout = 10000)
  public void computesOnItsOwnThreadAndGetWaitsForTheValue() {
    final Thread caller = Thread.currentThread();
    BackgroundTask task = new BackgroundTask() {
      public Object compute() {
        try { Thread.sleep(200); } catch (InterruptedException e) { return null; }
        // The sleep forces get to wait. A different string on the caller's thread lets the
        // assertion tell the two cases apart.
        return Thread.currentThread() != caller ? "value" : "same thread";
      }
    };
    task.start();
    assertEquals("value", task.get());
  }

  @Test(timeout = 10000)
  public void cancelInterruptsTheComputation() throws Exception {
    final CountDownLatch started = new CountDownLatch(1);
    final CountDownLatch cancelled = new CountDownLatch(1);
    BackgroundTask task = new BackgroundTask() {
      public Object compute() {
        started.countDown();
        try {
          Thread.sleep(60000);
        } catch (InterruptedException e) {
          // The interrupt flag is restored, and "late" is still returned, yet get must give null
          // once the task is cancelled.
          Thread.currentThread().interrupt();
        }
        return "late";
      }
      public void onCancel() {
        cancelled.countDown();
      }
    };
    task.start();
    // The test waits until compute is running, so cancel interrupts a started computation rather
    // than one not yet begun.
    assertTrue(started.await(5, TimeUnit.SECONDS));
    task.cancel();
    assertTrue(cancelled.await(5, TimeUnit.SECONDS));
    assertNull(task.get());
  }
}
