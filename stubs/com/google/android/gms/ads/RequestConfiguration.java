// Stand-in for the Google Mobile Ads SDK: the rating limit and the child and under-age tags of every ad request.
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static final String MAX_AD_CONTENT_RATING_G = "G";
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1;

    private String maxAdContentRating = "";
    private int tagForChildDirectedTreatment = -1;
    private int tagForUnderAgeOfConsent = -1;

    public Builder toBuilder() {
        return new Builder().setMaxAdContentRating(maxAdContentRating)
                .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)
                .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent);
    }

    @Override
    public String toString() {
        return "rating " + maxAdContentRating + ", child-directed " + tagForChildDirectedTreatment
                + ", under age " + tagForUnderAgeOfConsent;
    }

    public static class Builder {
        private final RequestConfiguration configuration = new RequestConfiguration();

        public Builder setMaxAdContentRating(String rating) {
            configuration.maxAdContentRating = rating;
            return this;
        }

        public Builder setTagForChildDirectedTreatment(int tag) {
            configuration.tagForChildDirectedTreatment = tag;
            return this;
        }

        public Builder setTagForUnderAgeOfConsent(int tag) {
            configuration.tagForUnderAgeOfConsent = tag;
            return this;
        }

        public RequestConfiguration build() {
            // Returns the one instance the setters keep changing, so later setter calls alter
            // configurations already built; the SDK's builder makes a new one each time.
            return configuration;
        }
    }
}
