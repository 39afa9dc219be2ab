package com.nordelio.games.entity;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.AccelerationInitializer;
import org.anddev.andengine.entity.particle.modifier.AlphaModifier;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * A firework burst at one point. Sparks fly out, fall and fade; the caller adds the colour and
 * switches spawning on.
 */
public class Fireworks extends ParticleSystem {

	public Fireworks(float pX, float pY, TextureRegion pTextureRegion, int pMaxParticles, float pCameraWidth, float pCameraHeight) {
		// Sparks live 2 to 2.5 s, so these rates keep about pMaxParticles alive at once.
		super(new CircleParticleEmitter(pX, pY, 10), pMaxParticles / 3.0f, pMaxParticles / 2.5f, pMaxParticles, pTextureRegion);
		// Additive blending, so overlapping sparks brighten.
		setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE);

		// The spread follows the camera size: at 800 x 480 up to 100 px/s sideways, 120 up and
		// 60 down, then pulled down at 60 px/s².
		addParticleInitializer(new VelocityInitializer(-pCameraWidth / 8, pCameraWidth / 8, -pCameraHeight / 4, pCameraHeight / 8));
		addParticleInitializer(new AccelerationInitializer(0, pCameraHeight / 8));
		addParticleInitializer(new RotationInitializer(0, 360));

		addParticleModifier(new ScaleModifier(0.5f, 1.2f, 0, 1.0f));
		addParticleModifier(new AlphaModifier(1.0f, 0.0f, 1.5f, 2.5f));
		addParticleModifier(new ExpireModifier(2.0f, 2.5f));
	}
}
