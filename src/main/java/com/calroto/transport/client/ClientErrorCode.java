/*
 * Defines the client-side error codes, each carrying a fixed int, and translates the sync and
 * policy services' error enums into them. Codes 1 to 4 are the only ones the policy translator can
 * yield; 10 to 26 and 100 to 130 hold the rest. Both translators return null when no client
 * constant matches, so callers must handle a null result.
 */
package com.calroto.transport.client;

import com.calroto.transport.thrift.sync.ErrorCode;

/**
 * The ints are given explicitly rather than taken from ordinal(), so adding or reordering
 * constants leaves existing codes unchanged; 27 to 99 are unassigned.
 */
public enum ClientErrorCode {
    UNSPECIFIED_ERROR(1),
    REQUEST_TIMEOUT(2),
    INTERNAL_SERVER_ERROR(3),
    SERVICE_UNAVAILABLE(4),
    EVENT_NOT_FOUND(10),
    MEMBER_ID_REQUIRED(11),
    MEMBER_NOT_FOUND(12),
    STREAM_DELETED(13),
    STREAM_NOT_FOUND(14),
    STREAM_SEQ_CONTENTION(15),
    TARGET_SEQ_REQUIRED(16),
    UNAUTHORIZED(17),
    USER_NOT_FOUND(18),
    VERSION_INCORRECT(19),
    VERSION_REQUIRED(20),
    EVENT_DELETED(21),
    CONFLICT(22),
    INVALID_CONTENT(23),
    CONTENT_NOT_FOUND(24),
    CLIENT_ID_REQUIRED(25),
    USER_BLOCKED(26),

    APP_ID_MALFORMED(100),
    APP_NOT_FOUND(101),
    DEVICE_ID_MALFORMED(102),
    DEVICE_NOT_FOUND(103),
    EIT_CLAIM_NOT_FOUND(104),
    EIT_CLAIM_WRONG_TYPE(105),
    EIT_EXPIRED(106),
    EIT_HEADER_PARAM_NOT_FOUND(107),
    EIT_HEADER_PARAM_WRONG_TYPE(108),
    EIT_HEADER_PARAM_WRONG_VALUE(109),
    EIT_KEY_DELETED(110),
    EIT_KEY_DISABLED(111),
    EIT_KEY_MALFORMED(112),
    EIT_KEY_NOT_FOUND(113),
    EIT_MALFORMED_BASE64URL(114),
    EIT_MALFORMED_JSON(115),
    EIT_NONCE_NOT_FOUND(116),
    EIT_NOT_BEFORE(117),
    EIT_PROVIDER_NOT_BOUND_TO_APP(118),
    EIT_PROVIDER_NOT_FOUND(119),
    EIT_SIGNATURE_VERIFICATION_FAILED(120),
    EIT_USER_BLACKLISTED(121),
    EIT_WRONG_JWS_PART_COUNT(122),
    HTTP_HEADER_NOT_FOUND(123),
    NONCE_LIMIT(124),
    SESSION_NOT_FOUND(125),
    DEVICE_ID_REQUIRED(126),
    HTTP_HEADER_MALFORMED(127),
    APP_DELETED(128),
    APP_DISABLED(129),
    /**
     * The semicolon ending the constant list is required before the field and methods that follow.
     */
    APP_SUSPENDED(130);
    /**
     * Set only by the constructor; for example, USER_BLOCKED holds 26.
     */
    private int code;

    /**
     * Each constant passes its number here once, when the enum class is initialized.
     */
    ClientErrorCode(int code) {
        this.code = code;
    }

    /**
     * For example, APP_SUSPENDED gives 130 and EIT_EXPIRED gives 106.
     */
    public final int getCode() {
        return this.code;
    }

    /**
     * Matches the sync enum by constant name: each listed service constant returns the client
     * constant of the same name, except CLIENT_ID_MALFORMED. A service value with no case leaves
     * result null, and no case here yields VERSION_INCORRECT, VERSION_REQUIRED or NONCE_LIMIT.
     */
    public static ClientErrorCode fromSyncCode(ErrorCode serviceCode) {
        ClientErrorCode result = null;
        // A null service code skips the switch and returns null; switching on a null enum would
        // throw NullPointerException.
        if (serviceCode != null) {
            switch (serviceCode) {
                // Each case only assigns and breaks; a missing break would fall through and
                // overwrite result with the next case's constant.
                case UNSPECIFIED_ERROR:
                    result = UNSPECIFIED_ERROR;
                    break;
                case REQUEST_TIMEOUT:
                    result = REQUEST_TIMEOUT;
                    break;
                case INTERNAL_SERVER_ERROR:
                    result = INTERNAL_SERVER_ERROR;
                    break;
                case SERVICE_UNAVAILABLE:
                    result = SERVICE_UNAVAILABLE;
                    break;
                case EVENT_NOT_FOUND:
                    result = EVENT_NOT_FOUND;
                    break;
                case MEMBER_ID_REQUIRED:
                    result = MEMBER_ID_REQUIRED;
                    break;
                case MEMBER_NOT_FOUND:
                    result = MEMBER_NOT_FOUND;
                    break;
                case STREAM_DELETED:
                    result = STREAM_DELETED;
                    break;
                case STREAM_NOT_FOUND:
                    result = STREAM_NOT_FOUND;
                    break;
                case STREAM_SEQ_CONTENTION:
                    result = STREAM_SEQ_CONTENTION;
                    break;
                case TARGET_SEQ_REQUIRED:
                    result = TARGET_SEQ_REQUIRED;
                    break;
                case UNAUTHORIZED:
                    result = UNAUTHORIZED;
                    break;
                case USER_NOT_FOUND:
                    result = USER_NOT_FOUND;
                    break;
                case EVENT_DELETED:
                    result = EVENT_DELETED;
                    break;
                case CONFLICT:
                    result = CONFLICT;
                    break;
                case USER_BLOCKED:
                    result = USER_BLOCKED;
                    break;
                case APP_ID_MALFORMED:
                    result = APP_ID_MALFORMED;
                    break;
                case APP_NOT_FOUND:
                    result = APP_NOT_FOUND;
                    break;
                case DEVICE_ID_MALFORMED:
                    result = DEVICE_ID_MALFORMED;
                    break;
                case DEVICE_NOT_FOUND:
                    result = DEVICE_NOT_FOUND;
                    break;
                case EIT_CLAIM_NOT_FOUND:
                    result = EIT_CLAIM_NOT_FOUND;
                    break;
                case EIT_CLAIM_WRONG_TYPE:
                    result = EIT_CLAIM_WRONG_TYPE;
                    break;
                case EIT_EXPIRED:
                    result = EIT_EXPIRED;
                    break;
                case EIT_HEADER_PARAM_NOT_FOUND:
                    result = EIT_HEADER_PARAM_NOT_FOUND;
                    break;
                case EIT_HEADER_PARAM_WRONG_TYPE:
                    result = EIT_HEADER_PARAM_WRONG_TYPE;
                    break;
                case EIT_HEADER_PARAM_WRONG_VALUE:
                    result = EIT_HEADER_PARAM_WRONG_VALUE;
                    break;
                case EIT_KEY_DELETED:
                    result = EIT_KEY_DELETED;
                    break;
                case EIT_KEY_DISABLED:
                    result = EIT_KEY_DISABLED;
                    break;
                case EIT_KEY_MALFORMED:
                    result = EIT_KEY_MALFORMED;
                    break;
                case EIT_KEY_NOT_FOUND:
                    result = EIT_KEY_NOT_FOUND;
                    break;
                case EIT_MALFORMED_BASE64URL:
                    result = EIT_MALFORMED_BASE64URL;
                    break;
                case EIT_MALFORMED_JSON:
                    result = EIT_MALFORMED_JSON;
                    break;
                case EIT_NONCE_NOT_FOUND:
                    result = EIT_NONCE_NOT_FOUND;
                    break;
                case EIT_NOT_BEFORE:
                    result = EIT_NOT_BEFORE;
                    break;
                case EIT_PROVIDER_NOT_BOUND_TO_APP:
                    result = EIT_PROVIDER_NOT_BOUND_TO_APP;
                    break;
                case EIT_PROVIDER_NOT_FOUND:
                    result = EIT_PROVIDER_NOT_FOUND;
                    break;
                case EIT_SIGNATURE_VERIFICATION_FAILED:
                    result = EIT_SIGNATURE_VERIFICATION_FAILED;
                    break;
                case EIT_USER_BLACKLISTED:
                    result = EIT_USER_BLACKLISTED;
                    break;
                case EIT_WRONG_JWS_PART_COUNT:
                    result = EIT_WRONG_JWS_PART_COUNT;
                    break;
                case HTTP_HEADER_NOT_FOUND:
                    result = HTTP_HEADER_NOT_FOUND;
                    break;
                case SESSION_NOT_FOUND:
                    result = SESSION_NOT_FOUND;
                    break;
                case DEVICE_ID_REQUIRED:
                    result = DEVICE_ID_REQUIRED;
                    break;
                case HTTP_HEADER_MALFORMED:
                    result = HTTP_HEADER_MALFORMED;
                    break;
                case APP_DELETED:
                    result = APP_DELETED;
                    break;
                case APP_DISABLED:
                    result = APP_DISABLED;
                    break;
                case APP_SUSPENDED:
                    result = APP_SUSPENDED;
                    break;
                // These three cases come out of numeric order, which does not change the result
                // because every case label is distinct.
                case CLIENT_ID_REQUIRED:
                    result = CLIENT_ID_REQUIRED;
                    break;
                case CONTENT_NOT_FOUND:
                    result = CONTENT_NOT_FOUND;
                    break;
                case INVALID_CONTENT:
                    result = INVALID_CONTENT;
                    break;
                // The client enum has no malformed-client-id constant, so this service code folds
                // into CLIENT_ID_REQUIRED and getCode gives 25, the same as for a missing client
                // id.
                case CLIENT_ID_MALFORMED:
                    result = CLIENT_ID_REQUIRED;
                    break;
            }
        }
        // Null here means the input was null or had no case above.
        return result;
    }

    /**
     * Only the four generic policy codes translate, to client codes 1 to 4; for example,
     * POLICY_REQUEST_TIMEOUT becomes REQUEST_TIMEOUT with code 2, and any other policy code gives
     * null.
     */
    public static ClientErrorCode fromPolicyCode(com.calroto.transport.thrift.policy.ErrorCode errorCode) {
        ClientErrorCode result;
        // Unlike fromSyncCode, there is no null guard: a null errorCode makes this switch throw
        // NullPointerException.
        switch (errorCode) {
            case POLICY_UNSPECIFIED_ERROR:
                result = UNSPECIFIED_ERROR;
                break;
            case POLICY_REQUEST_TIMEOUT:
                result = REQUEST_TIMEOUT;
                break;
            case POLICY_INTERNAL_SERVER_ERROR:
                result = INTERNAL_SERVER_ERROR;
                break;
            case POLICY_SERVICE_UNAVAILABLE:
                result = SERVICE_UNAVAILABLE;
                break;
            // The default branch covers every other policy constant, so result is always assigned
            // before it is returned.
            default:
                result = null;
                break;
        }
        return result;
    }
}
