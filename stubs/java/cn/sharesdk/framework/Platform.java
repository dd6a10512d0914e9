// Stand-in for ShareSDK (cn.sharesdk.framework): a share target and the content handed to it.
package cn.sharesdk.framework;

public abstract class Platform {

	public static class ShareParams {
		private String title;
		private String text;
		private String imageUrl;
		private String url;
		private String titleUrl;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getTitleUrl() {
			return titleUrl;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}
	}
}
