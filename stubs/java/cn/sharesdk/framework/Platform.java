// Stand-in for ShareSDK (cn.sharesdk.framework): a share target that records the content handed to it.
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {
	/** What this platform was asked to share, oldest first. */
	public final List<ShareParams> shared = new ArrayList<ShareParams>();

	public void share(ShareParams params) {
		shared.add(params);
	}

	public static class ShareParams {
		private final HashMap<String, Object> params;

		public ShareParams(HashMap<String, Object> params) {
			this.params = params;
		}

		public String getText() {
			return (String) params.get("text");
		}

		public String getUrl() {
			return (String) params.get("url");
		}
	}
}
