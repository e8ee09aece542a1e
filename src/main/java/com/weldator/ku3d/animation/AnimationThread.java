/*
 * Frame loop for an AnimationScheduler on one worker thread named Engine. Each frame swaps running
 * and completed, advances every running animation by the time since the frame began, puts those
 * still active back into completed, and then flushes the scene. The loop sleeps on this object
 * while suspended or idle and otherwise waits 16 ms between frames. wake, resume and start notify
 * it, and quit clears worker so the loop exits.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.view.View3D;

import java.util.Map;
import java.util.Set;

public final class AnimationThread
	implements Runnable
{

	final AnimationScheduler scheduler;
	private Thread worker;
	private boolean suspended;
	private boolean idle;

	
	private synchronized void markIdle()
	{
		idle = true;
	}

	public AnimationThread(AnimationScheduler animationscheduler)
	{
		scheduler = animationscheduler;
		suspended = false;
		idle = false;
	}

	public final void start()
	{
		if(worker == null)
		{
			worker = new Thread(this, "Engine");
			worker.start();
		} else
		{
			synchronized(this)
			{
				notify();	//唤醒线程
			}
		}
	}

	public final synchronized void quit()
	{
		worker = null;
		notify();
	}

	public final synchronized void suspend()
	{
		suspended = true;
	}

	public final synchronized void resume()
	{
		idle = false;
		suspended = false;
		notify();
	}

	public final synchronized void wake()
	{
		idle = false;
		notify();
	}

	@Override
	public final void run()
	{
		Thread thread = Thread.currentThread();
		for(long frameStart = System.currentTimeMillis(); worker == thread;)
		{
			// 交换两个队列：上一帧留下的动画成为本帧要执行的 running
			synchronized(scheduler.lock)
			{
				Map map = scheduler.running;
				scheduler.running = scheduler.completed;
				scheduler.completed = map;
				scheduler.completed.clear();
			}
			// Time since the previous frame started, which includes the 16 ms wait and the
			// previous frame's work.
			long elapsed = System.currentTimeMillis() - frameStart;
			for(Map.Entry entry : (Set<Map.Entry>) scheduler.running.entrySet())
			{
				View3D view = (View3D) entry.getKey();
				Animation2 animation = (Animation2) entry.getValue();
				if(animation.running && animation.advance(view, elapsed))
				{
					// 未结束的动画放回队列，下一帧继续执行
					synchronized(scheduler.lock)
					{
						scheduler.completed.put(view, animation);
					}
				}
			}
			if(worker == thread)
			{
				scheduler.scene.flush();
				scheduler.running.clear();
				// With nothing left to animate the thread goes idle until wake or resume.
				if(scheduler.completed.isEmpty())
					markIdle();
			}
			synchronized(this)
			{
				try
				{
					for(; (suspended || idle) && worker == thread; wait());
					frameStart = System.currentTimeMillis();
					wait(scheduler.frameDelay);	//  16ms 休眠
				}
				catch(InterruptedException interruptedexception) { }
			}
		}

	}
}
