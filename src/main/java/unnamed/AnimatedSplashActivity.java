/*
 * Activity whose onCreate only defers to SportsBaseActivity. It holds an image view, an animation
 * drawable and a FinishHandler, which finishes the activity with a fade when it gets any message.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

public class AnimatedSplashActivity extends SportsBaseActivity {

    
    public ImageView image ;
    
    public Handler mHandler = new FinishHandler(this);
    
    public AnimationDrawable anim;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
