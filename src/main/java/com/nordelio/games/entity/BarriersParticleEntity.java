/*
 * A particle burst that stays idle until turned on at a given point. The emitter is created at
 * screen centre, and showPariticle moves it to the broken item before spawning starts. Turning it
 * off stops new particles, while those already alive finish their one-second lifetime.
 */
package com.nordelio.games.entity;

import com.nordelio.games.common.CommonConst;
import com.nordelio.games.scene.GameScene;

import org.anddev.andengine.entity.particle.ParticleSystem;
import org.anddev.andengine.entity.particle.emitter.BaseParticleEmitter;
import org.anddev.andengine.entity.particle.emitter.CircleParticleEmitter;
import org.anddev.andengine.entity.particle.modifier.ExpireModifier;
import org.anddev.andengine.entity.particle.modifier.RotationInitializer;
import org.anddev.andengine.entity.particle.modifier.ScaleModifier;
import org.anddev.andengine.entity.particle.modifier.VelocityInitializer;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Burst shown where a flag, food or energy bottle breaks. Spawning is off until showPariticle(true).
 */
public class BarriersParticleEntity {
	public ParticleSystem superParticle;
	public BaseParticleEmitter superEmitter;

	public BarriersParticleEntity(GameScene pScene,
								  TextureRegion pParticleRegion, int pLayer) {
		// The emitter spreads particles over a 60-unit radius circle. Its starting centre is
		// replaced on each showPariticle(true).
		superEmitter = new CircleParticleEmitter(CommonConst.CAMERA_WIDTH/2.0f, 
								CommonConst.CAMERA_HEIGHT/2.0f - 5*CommonConst.RALE_SAMALL_VALUE, 60);
		//modifier
		ScaleModifier particleModifier = new ScaleModifier(0.8f*CommonConst.RALE_SAMALL_VALUE,
					1.2f*CommonConst.RALE_SAMALL_VALUE, 0.1f, 1.0f);
		//particle system
		superParticle = new ParticleSystem(superEmitter, 35, 45, 100, pParticleRegion);
	    // Each particle gets a random x velocity of -90..90 and y velocity of -95..95, plus a
	    // random starting rotation.
	    superParticle.addParticleInitializer(new VelocityInitializer(-90, 90, -95, 95));
	    superParticle.addParticleInitializer(new RotationInitializer(0.0f, 360.0f));
	    superParticle.addParticleModifier(particleModifier);
	    // The system emits 35–45 particles per second, up to 100 at once. Each particle grows from
	    // 0.8 to 1.2 scaled size between 0.1 s and 1.0 s of its life, then expires at 1.0 s.
	    superParticle.addParticleModifier(new ExpireModifier(1.0f,1.0f));
	    // Spawning starts disabled, so nothing is emitted until showPariticle(true).
	    superParticle.setParticlesSpawnEnabled(false);
		pScene.getLayer(pLayer).addEntity(superParticle);
	}
	
	/**
	 * 显示或隐藏粒子系统
	 */
	public void showPariticle(boolean pIsShow, float posX, float posY){
        // Spawning is enabled before the centre is moved, in the same call, so the burst appears
        // at the new position.
        if(pIsShow){
    		superParticle.setParticlesSpawnEnabled(true);
        	// A further 8 units left on top of the caller's 10, so the centre ends 18 scaled units
        	// left of the broken item's middle.
        	superEmitter.setCenter(posX - 8*CommonConst.RALE_SAMALL_VALUE, posY);
        }else{
    		// The x and y values are ignored when hiding.
    		superParticle.setParticlesSpawnEnabled(false);
        }
	}
	
	public void clearParticle(){
		// Unlike showPariticle(false), reset() also clears the particles that are still alive.
		superParticle.reset();
	}
}
