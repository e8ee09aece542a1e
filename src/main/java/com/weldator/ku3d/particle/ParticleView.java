/*
 * Simulates a 2D particle emitter and renders each live particle as a textured, colored quad. An
 * attached ParticleAnimation calls update with each step's elapsed seconds. update spawns
 * particles from the config at the emission rate, moves each live particle in radial or gravity
 * mode, and writes its corners and color into the mesh arrays, which the animation then uploads.
 * draw loads the texture when none is loaded and draws the first liveCount quads through a fixed
 * index buffer, while the listener callbacks reset the emitter.
 */
package com.weldator.ku3d.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.weldator.ku3d.animation.Animation2;
import com.weldator.ku3d.animation.AnimationListener;
import com.weldator.ku3d.graphics.TextureUtil;
import com.weldator.ku3d.color.RgbaColor;
import com.weldator.ku3d.utils.MeshBuffers;
import com.weldator.ku3d.utils.RandomFloats;
import com.weldator.ku3d.view.View3D;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public final class ParticleView extends View3D implements AnimationListener {
  private ParticleConfig config = null;
  private int textureId = 0;
  /**
   * The fraction of the texture's width and height that the image covers; it stays 1 unless the
   * bitmap had to be padded, and buildBuffers writes it into every quad's texture coordinates.
   */
  private float uScale = 1.0F;
  private float vScale = 1.0F;
  private Bitmap bitmap = null;
  /**
   * Particle pool: the first particleCount entries are live, and entries past that keep their
   * objects for reuse by later spawns.
   */
  private Particle[] particles;

  /**
   * Seconds of emission since start, compared with config.duration.
   */
  private float elapsedTime;
  /**
   * Seconds not yet turned into particles; each spawn consumes one emission interval.
   */
  private float timeAccumulator;
  private boolean active;
  private int particleCount;
  private Animation2 animation = null;
  /**
   * Number of quads written by the last update, which is the count that draw renders.
   */
  private int liveCount;

  ParticleView(Bitmap bitmap, ParticleConfig config) {
    this.bitmap = bitmap;
    this.config = config;
    this.particles = new Particle[this.config.maxParticles];
    this.mesh = new MeshBuffers();
    // Each particle gets eight vertex floats (x and y for four corners) and sixteen color floats
    // (RGBA for four corners).
    this.mesh.vertices = new float[this.config.maxParticles * 4 * 2];
    this.mesh.colors = new float[this.config.maxParticles * 4 * 4];
    this.mesh.uploadVertices();
    this.mesh.uploadColors();

    if (this.mesh.indices == null) {
      this.mesh.indices = new short[this.config.maxParticles * 6];
    }

    // two triangles per particle quad
    for (short i = 0; i < this.config.maxParticles; i += 1) {
      // update orders the corners (-,-), (+,-), (-,+), (+,+), so triangles 0,1,2 and 3,2,1 cover
      // the quad; particle 2, for example, gets 8,9,10,11,10,9 at slots 12 to 17. Because of the
      // short casts, maxParticles*4 must stay within the short range.
      this.mesh.indices[(i * 6 + 0)] = ((short)(i * 4 + 0));
      this.mesh.indices[(i * 6 + 1)] = ((short)(i * 4 + 1));
      this.mesh.indices[(i * 6 + 2)] = ((short)(i * 4 + 2));

      this.mesh.indices[(i * 6 + 3)] = ((short)(i * 4 + 3));
      this.mesh.indices[(i * 6 + 4)] = ((short)(i * 4 + 2));
      this.mesh.indices[(i * 6 + 5)] = ((short)(i * 4 + 1));
    }

    if (this.mesh.indices != null) {
      // An existing buffer is reused when it is large enough; otherwise a direct native-order
      // buffer with two bytes per index is allocated, and the position is reset around the put so
      // that reads start at index zero.
      if (this.mesh.indexBuffer == null || this.mesh.indexBuffer.capacity() < this.mesh.indices.length) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(this.mesh.indices.length * 2);
        buffer.order(ByteOrder.nativeOrder());
        this.mesh.indexBuffer = buffer.asShortBuffer();
      }
      ((Buffer) this.mesh.indexBuffer).position(0);
      this.mesh.indexBuffer.put(this.mesh.indices);
      ((Buffer) this.mesh.indexBuffer).position(0);
    }

    buildBuffers();

    this.particleCount = 0;
    this.elapsedTime = 0.0F;
  }

  /**
   * Loads the bitmap into textureId and returns false only when there is no bitmap. If the loader
   * throws UnsupportedOperationException, the image is copied to the top-left of a bitmap sized by
   * nextPowerOfTwo, the padded copy replaces the field, and the scales limit the texture
   * coordinates to the copied area.
   */
  private boolean uploadTexture(GL10 gl) {
    boolean ret = false;

    if (this.bitmap != null) {
      try {
        textureId = TextureUtil.loadTexture(gl, bitmap);
      } catch (UnsupportedOperationException e1) {
        // copy into a power-of-two sized bitmap and scale the texture coordinates to the used part

        Bitmap bitmap1 = this.bitmap;
        this.bitmap = Bitmap.createBitmap(TextureUtil.nextPowerOfTwo(bitmap1
            .getWidth()), TextureUtil.nextPowerOfTwo(bitmap1.getHeight()),
            Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(this.bitmap);
        c.drawBitmap(bitmap1, 0.0F, 0.0F, new Paint());

        // For example, a 100x60 image in a 128x64 copy gives uScale 0.78125 and vScale 0.9375.
        this.uScale = ((float) bitmap1.getWidth() / this.bitmap.getWidth());
        this.vScale = ((float) bitmap1.getHeight() / this.bitmap.getHeight());

        textureId = TextureUtil.loadTexture(gl, this.bitmap);
      }
      ret = true;
      buildBuffers();
    }

    return ret;
  }

  /**
   * Writes texture coordinates into the mesh's normals array and normalBuffer; draw passes
   * normalBuffer as the texture-coordinate pointer. Each quad gets (0,0), (u,0), (0,v), (u,v),
   * matching the corner order that update writes.
   */
  private void buildBuffers() {
    if (this.mesh.normals == null) {
      this.mesh.normals = new float[config.maxParticles
          * 4 * 2];
    }

    for (int i = 0; i < config.maxParticles; i += 1) {
      this.mesh.normals[(i * 4 * 2 + 0)] = 0.0F;
      this.mesh.normals[(i * 4 * 2 + 1)] = 0.0F;
      this.mesh.normals[(i * 4 * 2 + 2)] = this.uScale;
      this.mesh.normals[(i * 4 * 2 + 3)] = 0.0F;
      this.mesh.normals[(i * 4 * 2 + 4)] = 0.0F;
      this.mesh.normals[(i * 4 * 2 + 5)] = this.vScale;
      this.mesh.normals[(i * 4 * 2 + 6)] = this.uScale;
      this.mesh.normals[(i * 4 * 2 + 7)] = this.vScale;
    }

    if (this.mesh.normalBuffer == null || this.mesh.normalBuffer.capacity() < this.mesh.normals.length) {
      ByteBuffer buffer = ByteBuffer.allocateDirect(this.mesh.normals.length * 4);
      buffer.order(ByteOrder.nativeOrder());
      this.mesh.normalBuffer = buffer.asFloatBuffer();
    }
    ((Buffer) this.mesh.normalBuffer).position(0);
    this.mesh.normalBuffer.put(this.mesh.normals);
    ((Buffer) this.mesh.normalBuffer).position(0);
  }

  @Override
  public final void onStart() {
    this.active = true;
    this.particleCount = 0;
    this.elapsedTime = 0.0F;
  }

  /**
   * Advances the simulation by dt seconds: it spawns particles while emission is active, ages and
   * moves every live particle, removes the dead ones, and writes the survivors' quads and colors
   * into the mesh arrays.
   */
  final void update(float dt) {

    if ((this.active) && (this.config.emissionRate != 0.0F)) {
      // Seconds per particle. For example, emissionRate 50 gives 0.02, so a dt of 0.05 spawns two
      // particles and leaves 0.01 in the accumulator.
      float rate = 1.0F / this.config.emissionRate;

      this.timeAccumulator += dt;

      while ((this.particleCount < this.config.maxParticles)
          && (this.timeAccumulator > rate)) {
        if (this.particleCount == this.config.maxParticles) {
          break;
        }

        if (this.particles[this.particleCount] == null) {
          this.particles[this.particleCount] = new Particle();
        }

        Particle particle = this.particles[this.particleCount];

        // Each randomized attribute is its base plus its variance times (2r - 1) for a
        // RandomFloats value r; for example, r = 0.75 gives +0.5, so base 100 with variance 20
        // yields 110.
        particle.x = (this.config.sourcePosition.x + this.config.sourcePositionVariance.x * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        particle.y = (this.config.sourcePosition.y + this.config.sourcePositionVariance.y * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        // The spawn point without variance is kept as the origin for radial and tangential
        // acceleration in gravity mode.
        particle.startX = this.config.sourcePosition.x;
        particle.startY = this.config.sourcePosition.y;

        particle.timeToLive = Math.max(0.0F, this.config.particleLifespan
            + this.config.particleLifespanVariance * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        // The config gives the angle in degrees, and the velocity is s along it; for example,
        // angle 90 gives dirX near 0 and dirY = s.
        float a = (float) Math.toRadians(this.config.angle
            + this.config.angleVariance * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        float s = this.config.speed + this.config.speedVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F);

        particle.dirX = ((float) Math.cos(a) * s);
        particle.dirY = ((float) Math.sin(a) * s);
        particle.radius = (this.config.maxRadius + this.config.maxRadiusVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        particle.deltaRadius = (this.config.maxRadius / particle.timeToLive);
        particle.angle = ((float) Math.toRadians(this.config.angle
            + this.config.angleVariance * (RandomFloats.nextFloat() * 2.0F - 1.0F)));
        particle.degreesPerSecond = ((float) Math.toRadians(this.config.rotatePerSecond
            + this.config.rotatePerSecondVariance * (RandomFloats.nextFloat() * 2.0F - 1.0F)));

        particle.radialAccel = (this.config.radialAcceleration + this.config.radialAccelVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        particle.tangentialAccel = (this.config.tangentialAcceleration + this.config.tangentialAccelVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        float start = Math.max(0.0F, this.config.startSize
            + this.config.startSizeVariance * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        float end = Math.max(0.0F, this.config.finishSize + this.config.finishSizeVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        // This per-second change reaches the end value after timeToLive seconds; for example,
        // start 10, end 2 and lifespan 2 give -4 per second.
        particle.deltaSize = ((end - start) / particle.timeToLive);
        particle.size = start;

        RgbaColor colorStart = new RgbaColor();
        colorStart.red = (this.config.startColor.red + this.config.startColorVariance.red
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        colorStart.green = (this.config.startColor.green + this.config.startColorVariance.green
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        colorStart.blue = (this.config.startColor.blue + this.config.startColorVariance.blue
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        colorStart.alpha = (this.config.startColor.alpha + this.config.startColorVariance.alpha
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        RgbaColor colorEnd = new RgbaColor();
        colorEnd.red = (this.config.finishColor.red + this.config.finishColorVariance.red
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        colorEnd.green = (this.config.finishColor.green + this.config.finishColorVariance.green
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        colorEnd.blue = (this.config.finishColor.blue + this.config.finishColorVariance.blue
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));
        colorEnd.alpha = (this.config.finishColor.alpha + this.config.finishColorVariance.alpha
            * (RandomFloats.nextFloat() * 2.0F - 1.0F));

        // Color and rotation follow the same pattern: the start value now, changing by (end -
        // start) / timeToLive per second.
        particle.color = colorStart;
        particle.deltaColor.red = ((colorEnd.red - colorStart.red) / particle.timeToLive);
        particle.deltaColor.green = ((colorEnd.green - colorStart.green) / particle.timeToLive);
        particle.deltaColor.blue = ((colorEnd.blue - colorStart.blue) / particle.timeToLive);
        particle.deltaColor.alpha = ((colorEnd.alpha - colorStart.alpha) / particle.timeToLive);

        float startA = this.config.rotationStart + this.config.rotationStartVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F);

        float endA = this.config.rotationEnd + this.config.rotationEndVariance
            * (RandomFloats.nextFloat() * 2.0F - 1.0F);
        particle.rotation = startA;
        particle.deltaRotation = ((endA - startA) / particle.timeToLive);

        this.particleCount += 1;
        this.timeAccumulator -= rate;
      }

      // Time counts only while emission is active, and a duration of -1 never stops emission.
      this.elapsedTime += dt;

      if ((this.config.duration != -1.0F) && (this.config.duration < this.elapsedTime)) {
        this.active = false;
      }

    } else if ((this.particleCount == 0) && (this.animation != null)) {
      // Reached once emission is inactive or the rate is zero and no particles remain; the driving
      // animation is then cancelled and dropped.
      this.animation.cancel();
      this.animation = null;
    }

    // Compacts while stepping: j advances only past live particles, and a dead particle is swapped
    // with the last live slot so that the swapped-in particle is aged and processed in the same
    // pass.
    int j = 0;
    while (j < this.particleCount) {
      Particle particle = this.particles[j];

      particle.timeToLive -= dt;

      if (particle.timeToLive > 0.0F) {
        float x1;
        float y1;
        float x2;
        float y2;
        float x3;
        float y3;
        float x4;
        float y4;
        float add;

        // Radial mode orbits the source: the angle turns by degreesPerSecond, which is already in
        // radians, and the radius shrinks, placing the particle at the source minus (cos, sin)
        // times the radius.
        if (this.config.emitterType == EmitterType.TypeRadial) {
          particle.angle += particle.degreesPerSecond * dt;
          particle.radius -= particle.deltaRadius * dt;

          particle.x = ((float) (this.config.sourcePosition.x - Math
              .cos(particle.angle) * particle.radius));
          particle.y = ((float) (this.config.sourcePosition.y - Math
              .sin(particle.angle) * particle.radius));

          // A particle inside minRadius is still written on this step and is removed on the next
          // one, when its timeToLive is no longer above zero.
          if (particle.radius < this.config.minRadius)
            particle.timeToLive = 0.0F;
        } else {
          float tmpx;
          float tmpy;

          tmpx = 0.0F;
          tmpy = 0.0F;

          float radialx = 0.0F;
          float radialy = 0.0F;
          float newy = 0.0F;
          float newx = 0.0F;

          // Gravity mode makes the position relative to the stored start point (newy holds startX,
          // newx holds startY). Its unit vector then gives the radial direction, and the
          // perpendicular (-y, x) gives the tangential one.
          newy = particle.startX;
          newx = particle.startY;

          particle.x -= newy;
          particle.y -= newx;

          // At the start point the direction stays zero, which avoids dividing by a zero length.
          if ((particle.x != 0.0F) || (particle.y != 0.0F)) {
            float len = (float) Math.sqrt(particle.x * particle.x + particle.y
                * particle.y);

            tmpx = particle.x / len;
            tmpy = particle.y / len;
          }

          float newtmpx = -tmpy * particle.tangentialAccel;
          float newtmpy = tmpx * particle.tangentialAccel;

          radialx = tmpx * particle.radialAccel;
          radialy = tmpy * particle.radialAccel;

          // Velocity first gains radial, tangential and gravity acceleration; the new velocity
          // then moves the position, and the start point is added back.
          particle.dirX += (radialx + newtmpx + this.config.gravity.x)
              * dt;
          particle.dirY += (radialy + newtmpy + this.config.gravity.y)
              * dt;

          particle.x += particle.dirX * dt + newy;
          particle.y += particle.dirY * dt + newx;
        }

        particle.size += particle.deltaSize * dt;
        particle.rotation += particle.deltaRotation * dt;

        add = particle.size / 2.0F;

        x1 = -add;
        y1 = -add;
        x2 = add;
        y2 = -add;
        x3 = -add;
        y3 = add;
        x4 = add;
        y4 = add;

        // Rotation is in degrees; each corner, half a size from the centre, is rotated about the
        // centre and then moved to the particle's position. A rotation of exactly zero skips the
        // trigonometry and only translates.
        if (particle.rotation != 0.0F) {
          float x = particle.x;
          float y = particle.y;
          float r = particle.rotation;
          float xnew = 0.0F;
          float ynew = 0.0F;

          r = (float) Math.toRadians(r);

          float cr = (float) Math.cos(r);
          float sr = (float) Math.sin(r);

          xnew = x1 * cr - y1 * sr;
          ynew = x1 * sr + y1 * cr;
          xnew += x;
          ynew += y;

          float x2new = x2 * cr - y2 * sr;
          float y2new = x2 * sr + y2 * cr;
          x2new += x;
          y2new += y;

          float x3new = x3 * cr - y3 * sr;
          float y3new = x3 * sr + y3 * cr;
          x3new += x;
          y3new += y;

          float x4new = x4 * cr - y4 * sr;
          float y4new = x4 * sr + y4 * cr;
          x4new += x;
          y4new += y;

          x1 = xnew;
          y1 = ynew;

          x2 = x2new;
          y2 = y2new;

          x3 = x3new;
          y3 = y3new;

          x4 = x4new;
          y4 = y4new;
        } else {
          x1 += particle.x;
          y1 += particle.y;
          x2 += particle.x;
          y2 += particle.y;
          x3 += particle.x;
          y3 += particle.y;
          x4 += particle.x;
          y4 += particle.y;
        }

        int offset = j * 4 * 2;

        this.mesh.vertices[(offset + 0)] = x1;
        this.mesh.vertices[(offset + 1)] = y1;

        this.mesh.vertices[(offset + 2 + 0)] = x2;
        this.mesh.vertices[(offset + 2 + 1)] = y2;

        this.mesh.vertices[(offset + 2 + 2 + 0)] = x3;
        this.mesh.vertices[(offset + 2 + 2 + 1)] = y3;

        this.mesh.vertices[(offset + 2 + 2 + 2 + 0)] = x4;
        this.mesh.vertices[(offset + 2 + 2 + 2 + 1)] = y4;

        particle.color.red += particle.deltaColor.red * dt;
        particle.color.green += particle.deltaColor.green * dt;
        particle.color.blue += particle.deltaColor.blue * dt;
        particle.color.alpha += particle.deltaColor.alpha * dt;

        int o = j * 4 * 4;

        for (int z = 0; z < 4; z += 1) {
          this.mesh.colors[(z * 4 + o + 0)] = particle.color.red;
          this.mesh.colors[(z * 4 + o + 1)] = particle.color.green;
          this.mesh.colors[(z * 4 + o + 2)] = particle.color.blue;
          this.mesh.colors[(z * 4 + o + 3)] = particle.color.alpha;
        }

        j++;
      } else {
        // dead particle: swap it behind the live ones
        if (j != this.particleCount - 1) {
          Particle obj = this.particles[j];
          this.particles[j] = this.particles[(this.particleCount - 1)];
          this.particles[(this.particleCount - 1)] = obj;
        }
        this.particleCount -= 1;
      }
    }

    this.liveCount = j;
  }

  /**
   * After super.init, the old texture is deleted and textureId is set to zero, so the next draw
   * uploads the bitmap again.
   */
  @Override
  public final void init(GL10 gl) {
    super.init(gl);

    if (this.textureId != 0) {
      gl.glDeleteTextures(1, new int[] { textureId }, 0);
      this.textureId = 0;
    }
  }

  /**
   * Clears the emission state, empties the pool and resets both timers, the same as onCancel.
   */
  @Override
  public final void onEnd() {
    this.active = false;
    this.particleCount = 0;
    this.elapsedTime = 0.0F;
    this.timeAccumulator = 0.0F;
  }

  /**
   * Draws nothing if no texture can be loaded, or if emission has stopped and no particles remain.
   * Otherwise it binds the texture, applies the config's blend factors, draws liveCount quads with
   * six indices each, and then restores the GL state.
   */
  @Override
  public final void draw(GL10 gl) {
    super.draw(gl);

    if ((this.textureId == 0 && !uploadTexture(gl)) || ((!this.active) && (this.particleCount == 0))) {
      return;
    }

    // half turns about the y and z axes, undone after drawing
    gl.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
    // Together the half turns map (x, y, z) to (x, -y, -z), so repeating the pair at the end
    // multiplies back to the identity.
    gl.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);

    // The mesh's vertex, texture-coordinate and color buffers are bound with two, two and four
    // components per corner; the client states enabled here are disabled again after drawing.
    gl.glEnableClientState(32884);
    gl.glVertexPointer(2, 5126, 0, this.mesh.vertexBuffer);
    gl.glEnableClientState(32888);
    gl.glTexCoordPointer(2, 5126, 0, this.mesh.normalBuffer);
    gl.glEnableClientState(32886);
    gl.glColorPointer(4, 5126, 0, this.mesh.colorBuffer);

    gl.glEnable(3553);

    gl.glBindTexture(3553, this.textureId);

    gl.glBlendFunc(this.config.blendFuncSource, this.config.blendFuncDestination);

    gl.glDrawElements(4, this.liveCount * 6, 5123,
        this.mesh.indexBuffer);

    // Fixed blend factors are set again so that the config's factors do not carry over to later
    // drawing.
    gl.glBlendFunc(770, 771);

    gl.glDisableClientState(32884);
    gl.glDisableClientState(32888);
    gl.glDisableClientState(32886);

    gl.glDisable(3553);

    // Requests another frame each time particles are drawn; once draw returns early, the requests
    // stop.
    requestRender();

    gl.glRotatef(180.0F, 0.0F, 1.0F, 0.0F);
    gl.glRotatef(180.0F, 0.0F, 0.0F, 1.0F);
  }

  @Override
  public final void onCancel() {
    this.active = false;
    this.particleCount = 0;
    this.elapsedTime = 0.0F;
    this.timeAccumulator = 0.0F;
  }

  /**
   * Cancels any earlier animation, makes this view the listener of a new one, and starts it; each
   * step of that animation then calls update.
   */
  public final void startAnimation() {
    if (this.animation != null) {
      this.animation.cancel();
    }
    this.animation = new ParticleAnimation();
    Animation2 anim = this.animation;
    if (!anim.running) {
      anim.listener = this;
    }
    startAnimation(this.animation);
  }

  public final boolean isActive() {
    return this.active;
  }
}
