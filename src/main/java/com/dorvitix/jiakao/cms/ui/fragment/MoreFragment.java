/*
 * The More page has two entries that each open another screen with a slide-from-right animation,
 * and one click listener handles both.
 */
package com.dorvitix.jiakao.cms.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.ui.activity.FeedBackActivity;
import com.dorvitix.jiakao.cms.vip.ui.UserInfoActivity;

/**
 * The More page: leads to the feedback screen and the user centre.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more, container, false);
        view.findViewById(R.id.more_feedback).setOnClickListener(this);
        view.findViewById(R.id.more_user_center).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the two entries get this listener, so any id other than more_feedback is the user
        // centre entry.
        Class<?> target = v.getId() == R.id.more_feedback ? FeedBackActivity.class : UserInfoActivity.class;
        startActivity(new Intent(getActivity(), target));
        // Applied right after startActivity so the new screen slides in from the right; the list
        // screen's back button uses the mirrored pair.
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
