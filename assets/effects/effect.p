particle.png
