package li.vin.my.apikit.models

/**
 * The empty JSON object that a POST without arguments sends.
 */
class EmptyPayload
