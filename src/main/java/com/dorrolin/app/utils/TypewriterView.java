/*
 * An edit field that animates through a FIFO queue of DelayedRunnable steps scheduled on a
 * Handler. advance takes the next step and runs it. Queued steps use advanceTask as their action,
 * so finishing one step starts the next, and the running flag keeps enqueueDelay from starting a
 * second chain. DelayedOnceRunnable waits once before its action, TypingRunnable appends one
 * character per delay, and RunNowRunnable acts at once.
 */
package com.dorrolin.app.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.NoOpRunnable;

import java.util.LinkedList;

public class TypewriterView extends AppCompatEditText {

    /**
     * Stays true from the moment advance starts a step until advance finds the queue empty; while
     * it is true, enqueueDelay only appends.
     */
    public boolean running = false;
    public long charDelayMillis = 80L;
    public long pauseDelayMillis = 1000L;
    public LinkedList queue = new LinkedList();
    /**
     * Serves as the shared action of queued steps, so that each completed step calls advance
     * again.
     */
    public Runnable advanceTask = new Runnable() {
        @Override
        public final void run() {
            TypewriterView.this.advance();
        }
    };

    public TypewriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setBackgroundColor(0);
        // Places the cursor after any text that was set from layout attributes.
        this.setSelection(this.getText().length());
        this.setCursorVisible(true);
        // Multi-line text without suggestions
        this.setRawInputType(655360);
    }

    public final void advance() {
        this.running = true;
        TypewriterView.DelayedRunnable next = (TypewriterView.DelayedRunnable)this.queue.poll();
        if (next == null) {
            this.running = false;
        } else {
            next.run();
        }

    }

    public final TypewriterView enqueueDelay(long delayMillis) {
        // Example: on an idle view, enqueueDelay(1000) queues one step, and advance runs it, which
        // posts it for 1000 ms. When it fires, advanceTask finds the queue empty and clears
        // running.
        this.queue.add(this.new DelayedOnceRunnable(delayMillis, this.advanceTask));
        if (!this.running) {
            this.advance();
        }

        return this;
    }

    public abstract class DelayedRunnable implements Runnable {
        public Runnable action;
        public long delayMillis;
        public Handler handler;

        public DelayedRunnable(Runnable action, long delayMillis) {
            // The no-argument Handler binds to the looper of the constructing thread, so steps
            // must be created on a thread with a looper, normally the UI thread.
            this.handler = new Handler();
            this.action = action;
            this.delayMillis = delayMillis;
        }

        public final void runAction() {
            this.action.run();
        }
    }

    public final class DelayedOnceRunnable extends TypewriterView.DelayedRunnable {
        public boolean posted = false;

        public DelayedOnceRunnable(long delayMillis, Runnable action) {
            super(action, delayMillis);
        }

        @Override
        public final void run() {
            // The first call only schedules this object, and the call after the delay performs the
            // action. posted is never reset, so any later call acts immediately.
            if (!this.posted) {
                this.posted = true;
                this.handler.postDelayed(this, this.delayMillis);
            } else {
                this.runAction();
            }

        }
    }

    public final class RunNowRunnable extends TypewriterView.DelayedRunnable {
        public Runnable beforeAction;

        public RunNowRunnable(Runnable action) {
            super(action, 0L);
            // beforeAction runs before the action and does nothing unless replaced.
            this.beforeAction = NoOpRunnable.instance;
        }

        @Override
        public final void run() {
            this.beforeAction.run();
            this.runAction();
        }
    }

    public final class TypingRunnable extends TypewriterView.DelayedRunnable {
        public CharSequence remainingText = "Fast . Unlimited . Safe";

        public TypingRunnable(long delayMillis, Runnable action) {
            super(action, delayMillis);
        }

        @Override
        public final void run() {
            // With the 23-character default text, the first 23 runs each append one character and
            // post the next run after delayMillis; the 24th run finds nothing left and calls the
            // action.
            if (this.remainingText.length() == 0) {
                this.runAction();
            } else {
                char nextChar = this.remainingText.charAt(0);
                this.remainingText = this.remainingText.subSequence(1, this.remainingText.length());
                CharSequence text = TypewriterView.this.getText();
                TypewriterView.this.setText(text.toString() + nextChar);
                // Keeps the cursor after the newly appended last character.
                TypewriterView.this.setSelection(TypewriterView.this.getText().length());
                this.handler.postDelayed(this, this.delayMillis);
            }

        }
    }
}
