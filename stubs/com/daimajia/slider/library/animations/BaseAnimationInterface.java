// Stand-in for the daimajia slider's BaseAnimationInterface (not served in this package form): the
// type of an animation handed to SliderLayout.setCustomAnimation.
package com.daimajia.slider.library.animations;

public interface BaseAnimationInterface {
}
