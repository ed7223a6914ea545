/*
 * Implements PictureViewListener with no methods of its own and holds only a fragment reference.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

class SayHomepageHolder implements PictureViewListener {
    final SelfBeanmomSayHomepageFragment fragment;

    SayHomepageHolder( final SelfBeanmomSayHomepageFragment sayHomepageFragment ) {
        fragment = sayHomepageFragment;
    }
}
