package com.dorvitix.jiakao.cms.service;

parcelable DownloadEntry;
