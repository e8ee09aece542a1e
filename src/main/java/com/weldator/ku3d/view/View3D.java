/*
 * A drawable scene node that keeps its own transform, optional light and camera, and draws through
 * a GL10 context. render turns position, offset, scale and an optional pivot rotation into a
 * pushed matrix, enables alpha blending, then calls draw, which subclasses override to emit
 * geometry. A view needs a RenderState through setCanvas before animations can be attached.
 * attachAnimation files each animation in the canvas scheduler's maps keyed by this view, and
 * startAnimation then resets and starts it.
 */
package com.weldator.ku3d.view;

import android.opengl.GLU;
import android.util.Log;

import com.weldator.ku3d.animation.AnimationScheduler;
import com.weldator.ku3d.animation.Animation2;
import com.weldator.ku3d.animation.ConflictingAnimationException;
import com.weldator.ku3d.render.RenderState;
import com.weldator.ku3d.utils.MeshBuffers;
import com.weldator.ku3d.utils.Vector3;

import javax.microedition.khronos.opengles.GL10;

public class View3D {

	protected boolean visible = true;

	protected Vector3 position = new Vector3();

	protected Vector3 offset = new Vector3();

	/**
	 * While this is null, render applies no rotation.
	 */
	protected Vector3 rotationAxis = null;

	/**
	 * The pivot for rotationAxis, in the view's frame after translation and scaling.
	 */
	protected Vector3 rotationCenter = new Vector3();

	/**
	 * In degrees, as glRotatef expects.
	 */
	protected float rotationAngle = 0;

	protected Vector3 scale = new Vector3(1.0f, 1.0f, 1.0f);

	protected MeshBuffers mesh;

	protected int width;

	protected int height;

	protected RenderState canvas;

	private boolean lightEnabled = false;

	public View3D() {

	};
	
	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}



	public final void setCanvas(final RenderState canvas) {
		this.canvas = canvas;
	}

	public void init(final GL10 gl) {
	}

	/**
	 * Attaches first, then points the animation at the canvas, resets it, marks it running and
	 * fires onStart. It returns attachAnimation's result, which is false on a conflict, yet the
	 * animation is still reset and started.
	 */
	public final boolean startAnimation(final Animation2 animation) {

		boolean result = attachAnimation(animation);

		if (canvas == null) {
			throw new IllegalArgumentException("animation should not be started with a null canvas");
		} else {
			animation.target = canvas;
			animation.reset(canvas);
			animation.running = true;
			// the listener starts before the animation thread can step it
			if (animation.listener != null) {
				animation.listener.onStart();
			}
			canvas.getScheduler().removeAnimation(animation);

			return result;
		}
	}

	/**
	 * Override this to draw the content of the view.
	 */

	public void draw(final GL10 gl) {
	}

	float[] ambient = { 1.0f, 1.0f, 1.0f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	float[] specular = { 1.0f, 0.0f, 0.0f, 1.0f };
	float[] spotDirection = { 0.0f, 0.0f, 1.0f };
	/**
	 * While lighting is on, render overwrites x and y with position plus offset on each call; z
	 * and w keep these values.
	 */
	float[] lightPosition = { 0.0f, 0.0f, -2000.0f, 1.0f };

	/**
	 * Returns at once when hidden. Otherwise it sets light state, pushes a matrix, applies the
	 * camera and transforms, calls draw, then restores color, blending and the matrix, so draw's
	 * transforms don't leak into the next view.
	 */
	public final void render(final GL10 gl) {

		if (!visible) {
			return;
		}

		if (lightEnabled) {
			lightPosition[0] = position.x + offset.x;
			lightPosition[1] = position.y + offset.y;

			if (light != null) {
				gl.glPushMatrix();
				gl.glEnable(GL10.GL_CULL_FACE);
				gl.glCullFace(GL10.GL_BACK);
				gl.glMaterialfv(1032, GL10.GL_AMBIENT, light.materialAmbient, 0);
				gl.glMaterialfv(1032, GL10.GL_DIFFUSE, light.materialDiffuse, 0);
				if (light.spotEnabled == 1) {
					gl.glLightfv(GL10.GL_LIGHT0, 4612, light.spotDirection, 0);
				}
				gl.glLightfv(GL10.GL_LIGHT0, 4611, light.position, 0);
				gl.glPopMatrix();
			}
		} else {
			if (light != null) {
				// With lighting off but a light present, only LIGHT0 is disabled; GL_LIGHTING
				// keeps whatever state applyLight left.
				gl.glDisable(GL10.GL_LIGHT0);
			}
		}

		gl.glPushMatrix();

		// With a camera set, the pushed matrix is reset and aimed from the camera at the origin
		// with +Y up, which replaces any transform inherited from outer code.
		if (cameraPosition != null) {
			gl.glLoadIdentity();
			GLU.gluLookAt(gl, cameraPosition.x, cameraPosition.y, cameraPosition.z, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

		}

		// GL post-multiplies, so vertices from draw are first flipped, then rotated about the
		// pivot, then scaled, and last shifted by offset and position.
		gl.glTranslatef(position.x, position.y, position.z);
		gl.glTranslatef(offset.x, offset.y, offset.z);

		gl.glScalef(scale.x, scale.y, scale.z);

		if (rotationAxis != null) {
			// rotate around the given axis through the rotation center
			gl.glTranslatef(rotationCenter.x, rotationCenter.y, rotationCenter.z);
			// Translating, rotating and translating back turns the view about rotationCenter
			// instead of its local origin.
			gl.glRotatef(rotationAngle, rotationAxis.x, rotationAxis.y, rotationAxis.z);
			gl.glTranslatef(-rotationCenter.x, -rotationCenter.y, -rotationCenter.z);
		}

		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		// Two half-turns, about Y and then Z, act on a vertex (x,y,z) as (x,-y,-z), which is a
		// half-turn about X.
		gl.glRotatef(180, 0, 1, 0);
		gl.glRotatef(180, 0, 0, 1);

		draw(gl);

		// Resets the current color to opaque white so a tint set in draw doesn't carry into later
		// views.
		gl.glColor4f(1, 1, 1, 1);
		gl.glDisable(GL10.GL_BLEND);
		gl.glPopMatrix();
	}

	public final boolean isVisible() {
		return this.visible;
	}

	float zOrder = -1f;

	// Light settings
	protected Light light;

	private float zDepth = 4000f;

	protected Vector3 cameraPosition;

	/**
	 * Get the mesh buffers of this view.
	 * 
	 * @return MeshBuffers
	 */

	public final MeshBuffers getMesh() {
		return mesh;
	}

	/**
	 * Wake the rendering system up so that this view is rendered.
	 */
	public final void requestRender() {
		// Without a canvas the request is dropped.
		if (canvas != null) {
			canvas.requestRender();
		}
	}

	/**
	 * Looks for an animation already bound to this view in completed, then running, then the
	 * pending map, moving on while the one found is absent or not running. Re-attaching the same
	 * animation returns true, and a different running one raises ConflictingAnimationException,
	 * which is caught, logged and turned into false.
	 */
	private boolean attachAnimation(final Animation2 animation) {

		if (canvas == null) {
			throw new IllegalStateException("You need to add this view to a canvas before attach");
		}

		try {

			AnimationScheduler scheduler = this.canvas.getScheduler();

			// A null animation is accepted and returns true without touching the scheduler.
			if (this == null | animation == null) {
				return true;
			}

			Animation2 old = (Animation2) scheduler.completed.get(this);
			if (old == null || !old.running) {
				old = (Animation2) scheduler.running.get(this);
			}
			if (old == null || !old.running) {
				old = (Animation2) scheduler.animations.get(this);
			}
			if (old == animation) { // this animation already attached to this view
				return true;
			}
			if (old != null && old.running) { // another running animation is attached to this view
				throw new ConflictingAnimationException(this, old, animation);
			}

			String message = "view " + this + " attach animation " + animation;
			animation.onAttach(this);
			// An animation that onAttach leaves running goes into completed under the scheduler
			// lock, and the scheduler thread is woken; otherwise it waits in the pending map.
			if (animation.running) {
				synchronized (scheduler.lock) {
					scheduler.completed.put(this, animation);
				}
				scheduler.thread.wake();
			} else {
				scheduler.animations.put(this, animation);
			}

			return true;

		} catch (ConflictingAnimationException e) {
			Log.e("View3D", "attach animation to a view that already has an animation", e);
			return false;
		}

	}

	/**
	 * Loads the light's colors and position into LIGHT0, then enables lighting and LIGHT0 and
	 * flags the light as enabled; with no light it makes no GL calls.
	 */
	public final void applyLight(GL10 gl) {
		if (light != null) {
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light.ambient, 0);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_DIFFUSE, light.diffuse, 0);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPECULAR, light.specular, 0);
			gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light.position, 0);
			if (light.spotEnabled == 1) {
				// The spot direction is overwritten in place, so a spot light always points along
				// +Z with a 15 degree cutoff.
				light.spotDirection[0] = 0.0f;
				light.spotDirection[1] = 0.0f;
				light.spotDirection[2] = 1.0f;
				gl.glLightf(GL10.GL_LIGHT0, GL10.GL_SPOT_CUTOFF, 15.0f);
				gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_SPOT_DIRECTION, light.spotDirection, 0);
			}
			gl.glEnable(GL10.GL_LIGHTING);
			gl.glEnable(GL10.GL_LIGHT0);
			light.enabled = true;
		}
	}

}
