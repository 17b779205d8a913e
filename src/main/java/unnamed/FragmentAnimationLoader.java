/*
 * Resolves and caches the enter or exit animation for the fragment of a FragmentOperation.
 * createAnimation works only once: every return path stores its result in animation and sets
 * animationLoaded, so later calls return the cached value. If fragment.I has a layout transition,
 * no animation is used. Otherwise a non-null result of fragment.a1() wins. Otherwise a resource id
 * is chosen from isPop and the enter state, falling back to the transition style through
 * animationEquivalent, and that resource is loaded as an Animation or an Animator according to its
 * type.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.Resources;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.belraren.chinesesystem.R;

public final class FragmentAnimationLoader extends OperationEffect {

    /**
     * Chooses the pop variants, popEnterAnim and popExitAnim, over enterAnim and exitAnim.
     */
    public boolean isPop;
    public boolean animationLoaded;
    public BackupCallback animation; // cached result, valid once animationLoaded is set

    public FragmentAnimationLoader(FragmentOperation fm, EffectSignal op) {
        super(fm, op);
    }

    /**
     * @return animation for this operation's fragment, or null if no animation should be performed
     */
    public final BackupCallback createAnimation(final Context context) {
        if (this.animationLoaded) {
            return this.animation;
        }
        FragmentOperation opSyst = (FragmentOperation) this.operation;
        final androidx.fragment.app.Fragment fragment = opSyst.fragment;
        // A finalState of 2 counts as entering.
        final boolean isEnter = opSyst.finalState == 2;
        final boolean isPop = this.isPop;
        final FragmentAnimationInfo layoutAnimations = fragment.M;
        // With no animation info, both transitionStyle and animRes stay 0.
        final int transitionStyle = layoutAnimations == null ? 0 : layoutAnimations.nextTransition;
        int animRes = 0;
        if (isPop) {
            if (isEnter) {
                if (layoutAnimations != null) {
                    animRes = layoutAnimations.popEnterAnim;
                }
            } else if (layoutAnimations != null) {
                animRes = layoutAnimations.popExitAnim;
            }
        } else {
            if (isEnter) {
                if (layoutAnimations != null) {
                    animRes = layoutAnimations.enterAnim;
                }
            } else if (layoutAnimations != null) {
                animRes = layoutAnimations.exitAnim;
            }
        }
        BackupCallback anim = null;
        // reset the fragment's animation resources
        fragment.t1(0, 0, 0, 0);
        if (fragment.I != null
                && fragment.I.getTag(R.id.visible_removing_fragment_view_tag) != null) {
            fragment.I.setTag(R.id.visible_removing_fragment_view_tag, null); // clear the removing-view marker
        }
        // An existing layout transition takes over, so null is cached and returned.
        if (fragment.I != null
                && fragment.I.getLayoutTransition() != null) {
            this.animation = null;
            this.animationLoaded = true;
            return null;
        }
        final Animation animation = fragment.a1();
        if (animation != null) {
            anim = new BackupCallback((byte) 12, animation, false);
            this.animation = anim;
            this.animationLoaded = true;
            return anim;
        }

        Animator animator;
        // The style is consulted only when no explicit resource was set; for example, style 4097
        // with isEnter true gives fragment_open_enter.
        if (animRes == 0 && transitionStyle != 0) {
            animRes = animationEquivalent(context, transitionStyle, isEnter);
        }
        if (animRes != 0) {
            // The resource type name decides whether loading is first tried as an Animation.
            final boolean isAnim = "anim".equals(context.getResources().getResourceTypeName(animRes));
            boolean successfulAnim = false;
            if (isAnim) {
                try {
                    final Animation transition = AnimationUtils.loadAnimation(context, animRes);
                    // Set once loading returns without throwing, so a null Animation skips the
                    // Animator attempt and null is cached.
                    successfulAnim = true;
                    if (transition != null) {
                        anim = new BackupCallback((byte) 12, transition, false);
                        this.animation = anim;
                        this.animationLoaded = true;
                        return anim;
                    }
                } catch (Resources.NotFoundException e) {
                    throw e; // Rethrow if it's a missing resource
                } catch (RuntimeException ignored) {
                    // If Animation fails to load, it could be an Animator, so we should try that
                }
            }
            // Non-"anim" resources, and anim resources that failed with a non-NotFound error, are
            // tried as an Animator.
            if (!successfulAnim) {
                // Could not load as an Animation, so let's try to load as an Animator
                try {
                    animator = AnimatorInflater.loadAnimator(context, animRes);
                    if (animator != null) {
                        anim = new BackupCallback(animator);
                    }
                    this.animation = anim;
                    this.animationLoaded = true;
                    return anim;
                } catch (RuntimeException e) {
                    // For resources of other types, a failed Animator load falls back to
                    // loadAnimation, whose exceptions propagate.
                    if (isAnim) {
                        throw e; // Rethrow if it was an anim resource
                    }
                    // Otherwise fall back to loading it as an Animation
                    final Animation transition = AnimationUtils.loadAnimation(context, animRes);
                    if (transition != null) {
                        anim = new BackupCallback((byte) 12, transition, false);
                    }
                }
            }
        }
        // Even a null result is cached, so later calls skip resolution.
        this.animation = anim;
        this.animationLoaded = true;
        return anim;
    }

    private static int animationEquivalent(final Context context, final int transitionStyle, final boolean enter) {
        switch (transitionStyle) {
            case 4097: // fragment open
                return enter ? R.animator.fragment_open_enter : R.animator.fragment_open_exit;
            case 8194: // fragment close
                return enter ? R.animator.fragment_close_enter : R.animator.fragment_close_exit;
            case 4099: // fragment fade
                return enter ? R.animator.fragment_fade_enter : R.animator.fragment_fade_exit;
            case 4100: // match activity open
                // The activity-matching styles read the animation resource from the theme
                // attribute through AttrResolver.
                return enter ?
                        AttrResolver.resolve(
                                context,
                                android.R.attr.activityOpenEnterAnimation
                        ) :
                        AttrResolver.resolve(
                                context,
                                android.R.attr.activityOpenExitAnimation
                        );
            case 8197: // match activity close
                return enter ? AttrResolver.resolve(
                        context,
                        android.R.attr.activityCloseEnterAnimation
                ) :
                        AttrResolver.resolve(
                                context,
                                android.R.attr.activityCloseExitAnimation
                        );
        }
        return -1; // didn't match any recognized value
    }
}
