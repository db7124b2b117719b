package com.lanbevia.valueobjects.model

import androidx.annotation.Keep

/**
 * A command the backend may attach to a ping reply; the app keeps none of its content yet.
 */
@Keep
class Command
