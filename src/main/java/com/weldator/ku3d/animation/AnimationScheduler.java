/*
 * Holds the maps from View3D to Animation2 that AnimationThread works through each frame, the lock
 * that guards them, and the frame delay. The thread swaps running and completed on every frame,
 * while animations is a separate registry.
 */
package com.weldator.ku3d.animation;

import com.weldator.ku3d.render.RenderState;
import com.weldator.ku3d.view.View3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AnimationScheduler {
	public RenderState scene;
	public final AnimationThread thread;
	int frameDelay;
	public final Object lock;
	public Map running;
	public Map completed;
	public final Map animations;

	public AnimationScheduler(RenderState renderstate) {
		super();
		scene = null;
		// 线程处理的间隔毫秒数
		frameDelay = 16;
		lock = new Object();
		running = new LinkedHashMap();
		completed = new LinkedHashMap();
		animations = new LinkedHashMap();
		thread = new AnimationThread(this);
		//设置当前场景
		scene = renderstate;
	}

	public final void removeAnimation(Animation2 animation2) {
		if (animation2 != null){
			boolean flag = false;
			// 同步
			synchronized(this.lock) {
				ArrayList arraylist = new ArrayList(animations.size());
				for(Iterator iterator = animations.entrySet().iterator(); iterator.hasNext();){
					java.util.Map.Entry result = (java.util.Map.Entry) iterator.next();
					// Matching entries move into completed, which the thread swaps into running on
					// its next frame; keys are collected first and removed after the loop so the
					// map is not changed mid-iteration.
					if(((Animation2) result.getValue()).equals(animation2)) {
						completed.put(result.getKey(), result.getValue());
						arraylist.add((View3D)result.getKey());
						flag = true;
					}
				}
				//动画队列移除已经完成了的
				for(Iterator iterator = arraylist .iterator(); iterator.hasNext(); animations.remove(iterator.next()));
			}
			// 唤醒动画线程
			if(flag)
				thread.wake();
		}
	}

}
