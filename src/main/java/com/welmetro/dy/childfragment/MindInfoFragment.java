/*
 * Shows a user's id, height and weight from a UserHomeBean passed as a Serializable fragment
 * argument. onCreate reads the bean, and onCreateView fills three bound TextViews from it.
 */
package com.welmetro.dy.childfragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.welmetro.dy.R;
import com.welmetro.dy.bean.UserHomeBean;
import com.welmetro.dy.fragment.BaseFragment;

/**
 * 心意信息
 */
public class MindInfoFragment extends BaseFragment {

    private static final String TAG = "MindInfoFragment";
    /**
     * Argument key written by getInstance and read in onCreate.
     */
    private static final String BIND_KEY = "home_user";
    private UserHomeBean userHomeBean;
    Unbinder unbinder;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_height)
    TextView tvHeight;
    @BindView(R.id.tv_weight)
    TextView tvWeight;

    public static MindInfoFragment getInstance(UserHomeBean userhomeBean) {
        MindInfoFragment mindInfoFragment = new MindInfoFragment();
        Bundle bundle = new Bundle();
        // Serialized into the arguments, so the bean is rebuilt when the fragment is re-created.
        bundle.putSerializable(BIND_KEY, userhomeBean);
        mindInfoFragment.setArguments(bundle);
        return mindInfoFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mind_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        // With no bean, the TextViews keep whatever text the layout gives them.
        if (userHomeBean != null) {
            tvId.setText(userHomeBean.getUserid());
            // Adds a unit suffix to each value; a height of 170 shows as "170CM".
            tvHeight.setText(userHomeBean.getHeight()+"CM");
            tvWeight.setText(userHomeBean.getWeight()+"KG");
        }
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // onCreate runs before onCreateView, so the bean is ready when the views are filled.
        userHomeBean = (UserHomeBean) getArguments().getSerializable(BIND_KEY);
    }

    @Override
    protected void onFragmentFirstVisible() {
        // Nothing is loaded here; all the data comes from the arguments.
        super.onFragmentFirstVisible();
        Log.e(TAG, "onFragmentFirstVisible: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the three TextView fields back to null.
        unbinder.unbind();
    }
}
