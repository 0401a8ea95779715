// Stand-in for the PRDownloader library: request priority (ignored here).
package com.downloader;

public enum Priority {
    HIGH
}
