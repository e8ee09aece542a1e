/*
 * Animation that, on each progress step, advances the attached ParticleView by the seconds elapsed
 * since the previous step and uploads the updated vertices and colors of its mesh.
 */
package com.weldator.ku3d.particle;

import com.weldator.ku3d.animation.Animation2;
import com.weldator.ku3d.render.RenderState;
import com.weldator.ku3d.view.View3D;

final class ParticleAnimation extends Animation2 {
  private float lastTime = 0.0F;
  private float lastOffset = 0.0F;

  public ParticleAnimation() {
  }

  @Override
  public final void reset(RenderState state) {
    super.reset(state);
    this.lastTime = 0.0F;
  }

  @Override
  public final void stop() {
    super.stop();
  }

  @Override
  public final void onAttach(View3D view) {
    super.onAttach(view);

    // Guarantees that the cast in applyProgress succeeds.
    if (!(view instanceof ParticleView))
      throw new IllegalArgumentException(
          "a particle animation can only be attach to a particle view");
  }

  @Override
  protected final void applyProgress(View3D view, float course) {
    ParticleView pview = (ParticleView) view;

    // For example, duration 1000 with course 0.5 and then 0.6 gives times 500 and 600, so dt is
    // 0.1 seconds.
    float time = this.duration * course;

    // elapsed milliseconds since the last step, in seconds
    float dt = time - this.lastTime;
    dt /= 1000.0F;

    pview.update(dt);

    view.getMesh().uploadVertices();
    view.getMesh().uploadColors();

    this.lastTime = time;
  }
}
