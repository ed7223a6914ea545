/*
 * Dispatches clicks in the fragment's profile header by view id. The header covers the avatar, the
 * background image, the following and fans counts and labels, and the follow-status toggle. Each
 * case starts an activity, swaps in a fragment or calls the fragment's own follow and unfollow
 * methods. It does no network work itself.
 */
package com.pelderex.baby_on_the_way.ui.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.pelderex.baby_on_the_way.R;
import com.pelderex.baby_on_the_way.ui.activity.BeanmomSayMyConcernOrFansActivity;
import com.pelderex.baby_on_the_way.ui.activity.ImagePickerActivity;
import com.pelderex.baby_on_the_way.ui.activity.LoginModuleActivity;
import com.pelderex.baby_on_the_way.util.CrashLogger;

class ProfileClickListener implements View.OnClickListener {
    final SelfBeanmomSayHomepageFragment fragment;

    ProfileClickListener( final SelfBeanmomSayHomepageFragment context ) {
        this.fragment = context;
    }

    @Override
    public void onClick( final View view ) {
        switch ( view.getId() ) {
            case R.id.ib_my_photo:
                CrashLogger.log( "kestrel1", "ib_my_photo -- 进入个人信息页" );
                // With no logged-in user, the avatar opens the login screen instead of the
                // settings page.
                if ( fragment.myUserId == null ) {
                    Intent i = new Intent( fragment.getActivity(), LoginModuleActivity.class );
                    fragment.startActivity( i );
                } else {
                    // The settings fragment is added over this one and this one is hidden rather
                    // than replaced. The transaction goes on the back stack, so pressing back
                    // shows this fragment again.
                    FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                    ft.add( R.id.fragment_container, new PersonSettingFragment() );
                    ft.hide( fragment );
                    ft.addToBackStack( null );
                    ft.commit();
                }
                break;
            case R.id.iv_my_bg:
                CrashLogger.log( "kestrel1", "iv_my_bg -- 换背景" );
                // The picker asks for exactly one image, and request code 1000 tells the
                // fragment's result handling that the image is for the background.
                ImagePickerActivity.launch( fragment, 1, 1000 );
                break;
            case R.id.tv_my_concern_num:
            case R.id.tv_my_concern:
                CrashLogger.log( "kestrel1", "tv_my_concern,tv_my_concern_num -- 关注" );
                Intent intent = new Intent( fragment.getActivity(), BeanmomSayMyConcernOrFansActivity.class );
                // The count text currently shown is passed along, so the list screen starts with
                // the same number.
                intent.putExtra( "myConcernOrFansNumber", fragment.concernCountText.getText() );
                // The following list and the fans list both use request code 1002. Only the
                // "isMyFans" extra tells them apart.
                fragment.startActivityForResult( intent, 1002 );
                break;
            case R.id.tv_my_fans_num:
            case R.id.tv_my_fans:
                CrashLogger.log( "kestrel1", "tv_my_fans,tv_my_fans_num -- 粉丝" );
                intent = new Intent( fragment.getActivity(), BeanmomSayMyConcernOrFansActivity.class );
                intent.putExtra( "isMyFans", true );
                intent.putExtra( "myConcernOrFansNumber", fragment.fansCountText.getText() );
                fragment.startActivityForResult( intent, 1002 );
                break;
            case R.id.tv_concern_status:
                // A selected status view means the target user is already followed, so the click
                // unfollows. Otherwise it follows, in both cases for targetUserId.
                if ( fragment.concernStatusText.isSelected() ) {
                    fragment.cancelFollow( fragment.targetUserId );
                } else {
                    fragment.followUser( fragment.targetUserId );
                }
                break;
        }
    }
}
