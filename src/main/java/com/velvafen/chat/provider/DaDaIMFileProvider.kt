/*
 * An empty FileProvider subclass, so all file-sharing behaviour comes from the androidx base
 * class.
 */
package com.velvafen.chat.provider

import androidx.core.content.FileProvider

class DaDaIMFileProvider : FileProvider()
