/*
 * Binds a TeacherSeniorityModel into one card of a MultiType list. The card shows the
 * constructor's year, skill and description, a highlighted answers count, and three nested
 * RecyclerViews: experience, cooperating projects and service cases. Each nested list gets its own
 * MultiTypeAdapter and is hidden when its data is empty. The ViewHolder implements
 * ExpandManager.ExpandHolder, so the singleton ExpandManager and the helper it hands out can open
 * or close the card's expand layout and rotate its arrow. Tapping the show text toggles that
 * state, swaps the label, and in the collapsed case notifies the DetailListener.
 */
package com.melterio.sdk.code.ui.teainfo.item.teacherseniorty;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.MultiTypeAdapter;
import com.melterio.sdk.R;
import com.melterio.sdk.code.item.base.RViewHolder;
import com.melterio.sdk.code.ui.teainfo.model.TeacherSeniorityModel;

import manager.ExpandManager;
import util.BaseClickListener;
import util.ListUtils;
import util.TextHighlighter;

public class TeacherSeniorityViewBinder extends ItemViewBinder<TeacherSeniorityModel, TeacherSeniorityViewBinder.ViewHolder> {

    /**
     * Context for Glide loads, highlight colours and the nested lists' layout managers, shared by
     * every item this binder binds.
     */
    public Activity activity;
    /**
     * Year, skill and desc come from the constructor rather than the model, so every card bound by
     * one binder instance shows the same three values.
     */
    public String year;
    public String skill;
    public String desc;

    /**
     * Called from the show-text click whenever the toggle leaves the card collapsed, so it must be
     * non-null before that tap happens.
     */
    public DetailListener detailListener;

    public TeacherSeniorityViewBinder(FragmentActivity activity, String year, String skill, String desc, DetailListener detailListener) {
        this.activity = activity;
        this.year = year;
        this.skill = skill;
        this.desc = desc;
        this.detailListener = detailListener;
        // Resets the auto-expand flag in ExpandManager's config every time a binder is built. This
        // changes that setting for everything that reads it, not only this card.
        ExpandManager.getInstance().getConfig().setAutoExpand(false);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // attachToRoot is false because RecyclerView adds the item view to its parent itself.
        return new ViewHolder(inflater.inflate(R.layout.chat_service_seniority, root, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull TeacherSeniorityModel msgModel) {
        // Passes the holder and its current adapter position to the shared helper before any
        // content is filled in.
        viewHolder.expandHelper.bindHolder(viewHolder, viewHolder.getAdapterPosition());
        // Glide ties the icon request to the activity's lifecycle and loads it straight into the
        // tag image view.
        Glide.with(activity).load(msgModel.getTagIcon()).into((ImageView) viewHolder.findView(R.id.tag_iv));
        // A new listener is set on each bind, so it always captures the holder for the item now
        // shown.
        viewHolder.showTxt.setOnClickListener(new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                viewHolder.expandHelper.toggle(viewHolder);
                // The branch reads ExpandManager's state after toggling. If expanded, the label
                // becomes the hide text; otherwise the detail callback fires and the label returns
                // to the detail text.
                if (ExpandManager.getInstance().isExpanded()) {
                    viewHolder.showTxt.setText(viewHolder.getResources2().getString(R.string.chat_hide_txt));
                } else {
                    detailListener.onDetailClick();
                    viewHolder.showTxt.setText(viewHolder.getResources2().getString(R.string.chat_detail_info));
                }
            }
        });

        viewHolder.descTxt.setText(desc);
        // Each line is a string resource filled with the value. TextHighlighter then colours that
        // value inside the formatted text with c_ffc600, using the activity's resources.
        String skillTxt = viewHolder.getFormattedString(R.string.chat_teacher_seniority_skill, skill);
        TextHighlighter.highlight(activity, viewHolder.skillTxt, skillTxt, skill, R.color.c_ffc600);
        String yearTxt = viewHolder.getFormattedString(R.string.chat_teacher_seniority_year, year);
        TextHighlighter.highlight(activity, viewHolder.yearsTxt, yearTxt, year, R.color.c_ffc600);
        String answers = msgModel.getAnswers();
        // A null or empty answers string hides the service-count line entirely instead of showing
        // a template with nothing in it.
        if (!TextUtils.isEmpty(answers)) {
            String answerTxt = viewHolder.getFormattedString(R.string.chat_teacher_seniority_service_num, answers);
            TextHighlighter.highlight(activity, viewHolder.serviceNumTxt, answerTxt, answers, R.color.c_ffc600);
            viewHolder.serviceNumTxt.setVisibility(View.VISIBLE);
        } else {
            viewHolder.serviceNumTxt.setVisibility(View.GONE);
        }

        // This flag and the two below are kept because they also decide, at the end, whether the
        // expand controls appear.
        boolean isEmpty = ListUtils.isEmpty(msgModel.getExperience());
        if (!isEmpty) {
            viewHolder.experienceLayout.setVisibility(View.VISIBLE);
            // A fresh adapter and layout manager are built on every bind, so a recycled holder
            // never keeps the previous item's rows.
            MultiTypeAdapter adapter = new MultiTypeAdapter(msgModel.getExperience());
            adapter.register(TeacherSeniorityModel.ExperienceModel.class, new ExperienceViewBinder(activity));
            viewHolder.experienceList.setLayoutManager(new LinearLayoutManager(activity));
            viewHolder.experienceList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            viewHolder.experienceLayout.setVisibility(View.GONE);
        }

        boolean companyEmpty = ListUtils.isEmpty(msgModel.getServiceCoperationProject());
        if (!companyEmpty) {
            viewHolder.cooperateTitle.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter(msgModel.getServiceCoperationProject());
            adapter.register(TeacherSeniorityModel.ServiceCoperationProjectModel.class, new CooperateCompanyViewBinder(activity));
            // Cooperating projects scroll sideways, unlike the other two vertical lists.
            viewHolder.cooperateList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            viewHolder.cooperateList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            viewHolder.cooperateTitle.setVisibility(View.GONE);
        }

        boolean caseEmpty = ListUtils.isEmpty(msgModel.getPredictExamples());
        if (!caseEmpty) {
            viewHolder.serviceCaseTitle.setVisibility(View.VISIBLE);
            MultiTypeAdapter adapter = new MultiTypeAdapter(msgModel.getPredictExamples());
            // ServiceCaseViewBinder, unlike the other two item binders, is built without the
            // activity.
            adapter.register(TeacherSeniorityModel.PredictExamplesModel.class, new ServiceCaseViewBinder());
            viewHolder.serviceCaseList.setLayoutManager(new LinearLayoutManager(activity));
            viewHolder.serviceCaseList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            viewHolder.serviceCaseTitle.setVisibility(View.GONE);
        }

        // The titles above follow their own lists. The case container shows whenever predict
        // examples are non-empty.
        if (!caseEmpty) {
            viewHolder.serviceCaseLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.serviceCaseLayout.setVisibility(View.GONE);
        }

        // The show text and arrow are hidden only when all three lists are empty, since the expand
        // area would have nothing to reveal.
        if (isEmpty && companyEmpty && caseEmpty) {
            viewHolder.showTxt.setVisibility(View.GONE);
            viewHolder.impressionArrow.setVisibility(View.GONE);
        } else {
            viewHolder.showTxt.setVisibility(View.VISIBLE);
            viewHolder.impressionArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its enclosing binder.
     */
    public class ViewHolder extends RViewHolder implements ExpandManager.ExpandHolder {

        public ImageView impressionArrow;
        public TextView showTxt;
        public ConstraintLayout expandLayout;
        public LinearLayout experienceLayout;
        public ConstraintLayout serviceCaseLayout;

        public TextView serviceNumTxt;
        public TextView cooperateTitle;
        public TextView serviceCaseTitle;
        public RecyclerView experienceList;
        public RecyclerView cooperateList;
        public RecyclerView serviceCaseList;
        public TextView yearsTxt;
        public TextView skillTxt;
        public TextView descTxt;

        public ExpandManager.ExpandHelper expandHelper;

        public ViewHolder(View itemView) {
            super(itemView);
            // Every holder takes its helper from ExpandManager when it is created.
            expandHelper = ExpandManager.getInstance().getExpandHelper();
            // All view lookups run once per holder; binds then reuse these references.
            impressionArrow = itemView.findViewById(R.id.uc_tea_center_impression_show_allow);
            showTxt = itemView.findViewById(R.id.uc_tea_center_show_txt);
            expandLayout = itemView.findViewById(R.id.expand_layout);
            experienceLayout = itemView.findViewById(R.id.experience_layout);
            serviceCaseLayout = itemView.findViewById(R.id.service_case_layout);
            serviceNumTxt = itemView.findViewById(R.id.ucenter_teacher_seniority_service_num);
            cooperateTitle = itemView.findViewById(R.id.cooperate_company_title);
            serviceCaseTitle = itemView.findViewById(R.id.service_case_title);
            experienceList = itemView.findViewById(R.id.experience_list);
            cooperateList = itemView.findViewById(R.id.cooperate_company);
            cooperateList = itemView.findViewById(R.id.cooperate_company);
            serviceCaseList = itemView.findViewById(R.id.service_cases);
            yearsTxt = itemView.findViewById(R.id.uc_tea_jobs_years);
            skillTxt = itemView.findViewById(R.id.uc_tea_skilled);
            descTxt = itemView.findViewById(R.id.desc);
        }

        @Override
        public View getExpandView() {
            // Hands ExpandManager the layout it shows or hides when the card expands or collapses.
            return expandLayout;
        }

        @Override
        public void setExpanded(boolean isExpand) {
            if (isExpand) {
                ExpandManager.getInstance().rotateArrow(impressionArrow, 180, 0);
            } else {
                ExpandManager.getInstance().rotateArrow(impressionArrow, 0, 180);
            }
        }
    }

    /**
     * Implemented by the screen that builds the binder, to react when the user asks for details.
     */
    public interface DetailListener {

        void onDetailClick();
    }

}
