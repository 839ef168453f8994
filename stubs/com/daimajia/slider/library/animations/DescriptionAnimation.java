// Stand-in for the daimajia slider's DescriptionAnimation (not served in this package form): the
// animation of a slide's description; DefaultSliderView slides show no description.
package com.daimajia.slider.library.animations;

public class DescriptionAnimation implements BaseAnimationInterface {
}
