/*
 * Enumerates game groups; BEST is the only value defined.
 */
package com.evvatia.cars.objects

enum class GameGroup { BEST }
