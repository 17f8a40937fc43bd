/*
 * Holds one menu entry: an icon resource id or icon URL, a display name, an id string and a click
 * callback. It is built through the nested Buidler. The constructor and the setters for image and
 * name are private, so those two values can only be set through the builder, while the URL, id and
 * listener also have public setters. builder() returns the same instance the Buidler has been
 * filling, so a later Buidler call still changes a bean that was already handed out.
 */
package com.dallelin.component.menu;

public class MainMenuBean {
    private int imageResId; //图标id
    private String navigationIconUrl;//图标
    private String nameStr;
    private String baseid;
    private OnClickListener listener;

    public String getNavigationIconUrl() {
        return navigationIconUrl;
    }

    public void setNavigationIconUrl(String navigationIconUrl) {
        this.navigationIconUrl = navigationIconUrl;
    }

    public String getBaseid() {
        return baseid;
    }

    public void setBaseid(String baseid) {
        this.baseid = baseid;
    }

    private MainMenuBean() {
    }

    public int getImageResId() {
        return imageResId;
    }

    private void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }

    public String getNameStr() {
        return nameStr;
    }

    public OnClickListener getListener() {
        return listener;
    }

    private void setNameStr(String nameStr) {
        this.nameStr = nameStr;
    }

    public void setLitener(OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Click callback with no arguments; the bean only stores it and never calls it itself.
     */
    public interface OnClickListener {
        void onClick();
    }

    public static class Buidler {
        private MainMenuBean bean;

        public Buidler() {
            // Each Buidler owns exactly one bean, created here and changed in place by every
            // setter.
            bean = new MainMenuBean();
        }


        public Buidler setImageResId(int imageResId) {
            bean.setImageResId(imageResId);
            return this;
        }

        public Buidler setLitener(OnClickListener listener) {
            bean.setLitener(listener);
            return this;
        }

        public Buidler setNameStr(String nameStr) {
            bean.setNameStr(nameStr);
            return this;
        }

        /**
         * Stores the value as baseid, which getBaseid returns.
         */
        public Buidler setNameId(String baseId) {
            bean.setBaseid(baseId);
            return this;
        }

        public Buidler setNavigationIconUrl(String navigationIconUrl){
            bean.setNavigationIconUrl(navigationIconUrl);
            return this;
        }

        /**
         * Does not copy the bean; calling it twice returns the same object.
         */
        public MainMenuBean builder() {
            return bean;
        }
    }
}
