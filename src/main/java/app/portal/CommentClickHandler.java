/*
 * Adapts a MainActivity into both a Kotlin one-argument function and the feed's PostActionHandler,
 * routing every post tap that reaches it into the activity's comment dialog. Both the comment tap
 * and the post tap end in invoke. invoke casts its argument to SocialPost, null-checks it, calls
 * showCommentDialog and returns Unit.
 */
package app.portal;

import com.brinolor.portal.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler that opens the comment dialog for the SocialPost it is given, whatever its kind
 * value.
 */
public final class CommentClickHandler extends Lambda implements Function1, PostActionHandler {
    public final int kind;
    public final MainActivity activity;

    public CommentClickHandler(MainActivity activity, int kind) {
        // Arity 1 tells the Kotlin Lambda base that this function takes one argument.
        super(1);
        this.kind = kind;
        this.activity = activity;
    }

    // As the feed's PostActionHandler, a comment tap or a forwarded post tap opens the dialog;
    // likes, flags and the admin menu are not this handler's.
    @Override
    public void onCommentClickedPublic(SocialPost post, int position) {
        // The position is dropped, because the dialog needs only the post.
        invoke(post);
    }

    @Override
    public void onPostClick(SocialPost post) {
        invoke(post);
    }

    @Override
    public void onLikeClickedPublic(SocialPost post, int position) {
    }

    @Override
    public void onFlagSaved() {
    }

    @Override
    public void onAdminMenuClick(SocialPost post, int position) {
    }

    @Override
    public final Object invoke(Object argument) {
        Unit result = Unit.INSTANCE;
        // Every kind value takes the same path: the argument must be a SocialPost, it is checked,
        // and then the comment dialog opens for it.
        switch (kind) {
            case 0:
                // A non-SocialPost argument fails this cast with a ClassCastException. A null
                // passes the cast and is then rejected by checkNotNullParameter before any dialog
                // opens.
                SocialPost post = (SocialPost) argument;
                switch (kind) {
                    case 0:
                        Intrinsics.checkNotNullParameter(post, "post");
                        activity.showCommentDialog(post);
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(post, "post");
                        activity.showCommentDialog(post);
                        break;
                }
                // Unit is returned so that Kotlin callers see the function finish with no value.
                return result;
            default:
                SocialPost post2 = (SocialPost) argument;
                switch (kind) {
                    case 0:
                        Intrinsics.checkNotNullParameter(post2, "post");
                        activity.showCommentDialog(post2);
                        break;
                    default:
                        Intrinsics.checkNotNullParameter(post2, "post");
                        activity.showCommentDialog(post2);
                        break;
                }
                return result;
        }
    }
}
