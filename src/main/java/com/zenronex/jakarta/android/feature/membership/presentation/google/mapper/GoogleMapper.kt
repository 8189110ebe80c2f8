package com.zenronex.jakarta.android.feature.membership.presentation.google.mapper

import com.zenronex.jakarta.android.feature.membership.domain.model.request.OauthParam
import com.zenronex.jakarta.android.feature.membership.presentation.google.model.GoogleSignInAccountData

/**
 * Only id and token reach the request, with the Google provider id 1; email and name stay behind.
 */
fun GoogleSignInAccountData.toOauthParam(): OauthParam = OauthParam(userRefId = id, token = token, provider = 1)
