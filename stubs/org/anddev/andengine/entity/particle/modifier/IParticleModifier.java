// Stand-in for the engine class of this name: only the members this game calls, written from
// its calls. Nothing is drawn.
package org.anddev.andengine.entity.particle.modifier;

/**
 * Changes particles over their life; here it only keeps its values.
 */
public interface IParticleModifier {
}
