/*
 * A horizontal list of profile badges. The constructor inflates the badges layout.
 * setUserBadgesEntity then configures the RecyclerView inside it and attaches a BadgeAdapter over
 * the entity's badge array. Each row is a data-bound layout whose badge variable receives one
 * BadgeObject.
 */
package customviews;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import selleTia.requestObjects.BadgeObject;
import selleTia.requestReplyEntities.UserBadgesArray;

public class ProfileBadges extends LinearLayout {
    public ProfileBadges(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileBadges(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileBadges(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_profile_badges_layout, this, true);
    }

    public void setUserBadgesEntity(UserBadgesArray userBadgesEntity) {
        // Found in this view's own layout, so several of these views in one window each fill their
        // own list.
        RecyclerView rv = (RecyclerView) findViewById(R.id.badgesRV);
        // Nested scrolling is off, so the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv.setLayoutManager(llm);
        // A null entity installs the new layout manager but leaves any adapter from an earlier
        // call in place.
        if (userBadgesEntity != null)
            rv.setAdapter(new BadgeAdapter(userBadgesEntity.badges));
    }

    public class BadgeAdapter extends RecyclerView.Adapter<BadgeAdapter.BadgeViewHolder> {
        /**
         * Held by reference; its length is the item count, and entries are read by row position.
         */
        private BadgeObject[] badges;

        public BadgeAdapter(BadgeObject[] badges) {
            this.badges = badges;
        }

        @Override
        public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_profile_badge_row, parent, false);
            return new BadgeViewHolder(view);
        }

        /**
         * A public entry point that calls the framework callback directly, giving the same row the
         * RecyclerView would create.
         */
        public BadgeViewHolder createRow(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(BadgeViewHolder holder, int position) {
            bindRow(holder, position);
        }

        public void bindRow(BadgeViewHolder holder, int position) {
            // The row binding's badge variable gets the badge; the pending bindings run right after
            // every bind.
            holder.getBinding().setVariable(BR.badge, badges[position]);
            holder.getBinding().executePendingBindings();
        }

        @Override
        public int getItemCount() {
            return badges.length;
        }

        public class BadgeViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            public BadgeViewHolder(View view) {
                super(view);
                // Ties the inflated row to its generated binding, so bindRow can set variables on
                // it.
                this.binding = DataBindingUtil.bind(view);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }
}
