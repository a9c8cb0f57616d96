/*
 * Describes one teacher-seniority card as Gson reads it from JSON. The top-level fields map JSON
 * keys through @SerializedName, and three nested static classes describe the items of the
 * experience, cooperation-project and predict-example lists. The view binder reads tagIcon,
 * answers and the three lists. Gson leaves a field at null, or 0 for status, when its key is
 * missing. Every class here is Serializable with a fixed serialVersionUID.
 */
package com.melterio.sdk.code.ui.teainfo.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TeacherSeniorityModel implements Serializable {

    /**
     * A fixed UID keeps previously serialized instances readable after unrelated edits to the
     * class.
     */
    private static final long serialVersionUID = 7451943056381567775L;

    @SerializedName("id")
    private String id;
    @SerializedName("teacher_uid")
    private String teacherUid;
    @Expose
    @SerializedName("tag_icon")
    private String tagIcon;
    @SerializedName("status")
    private int status;

    /**
     * Held as a String rather than a number; the binder hides the service-count line when it is
     * null or empty.
     */
    @SerializedName("answers")
    private String answers;
    @SerializedName("experience")
    private List<ExperienceModel> experience;
    /**
     * The JSON key, spelled "service_coperation_project", must match the server's payload exactly
     * or the list stays null.
     */
    @SerializedName("service_coperation_project")
    private List<ServiceCoperationProjectModel> serviceCoperationProject;
    @SerializedName("predict_examples")
    private List<PredictExamplesModel> predictExamples;

    public String getAnswers() {
        return answers;
    }

    public List<ExperienceModel> getExperience() {
        return experience;
    }

    public String getId() {
        return id;
    }

    public List<PredictExamplesModel> getPredictExamples() {
        return predictExamples;
    }

    public List<ServiceCoperationProjectModel> getServiceCoperationProject() {
        return serviceCoperationProject;
    }

    public int getStatus() {
        return status;
    }

    public String getTagIcon() {
        return tagIcon;
    }

    public String getTeacherUid() {
        return teacherUid;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setExperience(List<ExperienceModel> experience) {
        this.experience = experience;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPredictExamples(List<PredictExamplesModel> predictExamples) {
        this.predictExamples = predictExamples;
    }

    public void setServiceCoperationProject(List<ServiceCoperationProjectModel> serviceCoperationProject) {
        this.serviceCoperationProject = serviceCoperationProject;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Unlike the other setters, this one returns the model so calls can be chained.
     */
    public TeacherSeniorityModel setTagIcon(String tagIcon) {
        this.tagIcon = tagIcon;
        return this;
    }

    public void setTeacherUid(String teacherUid) {
        this.teacherUid = teacherUid;
    }

    /**
     * One entry of the experience list: a title, its text and any image URLs as plain strings.
     */
    public static class ExperienceModel implements Serializable {

        private static final long serialVersionUID = -8936221768482546989L;

        @SerializedName("title")
        private String title;
        @SerializedName("content")
        private String content;
        @SerializedName("images")
        private List<String> images;

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<String> images) {
            this.images = images;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * One cooperating project shown in the horizontal list, a display name plus a logo reference.
     */
    public static class ServiceCoperationProjectModel implements Serializable {

        private static final long serialVersionUID = -7461545145774210691L;

        @SerializedName("name")
        private String name;
        @SerializedName("logo")
        private String logo;

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One predict example; the duration arrives as a String and is never parsed here.
     */
    public static class PredictExamplesModel implements Serializable {

        private static final long serialVersionUID = -6622809824828266370L;

        @SerializedName("name")
        private String name;
        @SerializedName("server_predict_duration")
        private String serverPredictDuration;
        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }

        public String getName() {
            return name;
        }

        public String getServerPredictDuration() {
            return serverPredictDuration;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setServerPredictDuration(String serverPredictDuration) {
            this.serverPredictDuration = serverPredictDuration;
        }
    }
}
